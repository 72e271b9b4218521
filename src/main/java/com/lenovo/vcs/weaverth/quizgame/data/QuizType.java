package com.lenovo.vcs.weaverth.quizgame.data;

/**
 * The quiz kind carried in the "type" field.
 */
public enum QuizType {
    UNKNOWN(0), SINGLE_CHOICE(1), IDIOM(2);

    private QuizType(int code) {
        this.code = code;
    }

    private int code;

    public static QuizType fromCode(int code) {
        // Only code 2 passes this check and maps to values()[1], which is SINGLE_CHOICE. Code 1
        // gives UNKNOWN.
        if (code - 1 >= QuizType.values().length || code < 2) {
            return UNKNOWN;
        }

        return QuizType.values()[code - 1];
    }

}

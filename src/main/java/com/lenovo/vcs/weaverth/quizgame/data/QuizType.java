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
        // The server's codes are one above the ordinals: code 2 maps to values()[1], SINGLE_CHOICE,
        // and code 3 to values()[2], IDIOM. Code 1 gives UNKNOWN.
        if (code - 1 >= QuizType.values().length || code < 2) {
            return UNKNOWN;
        }

        return QuizType.values()[code - 1];
    }

}

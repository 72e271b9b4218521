/*
 * A Parcelable pairing a ContactCloud with a QuizAnswerInfo, both starting as fresh empty
 * instances so a default-built object has no null fields. writeToParcel writes the contact and
 * then the answer. The package-private Parcel constructor reads them back in that same order, and
 * CREATOR routes unparcelling through that constructor.
 */
package com.lenovo.vcs.weaverth.quizgame.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lenovo.vctl.weaverth.model.ContactCloud;

public class QuizUserAnswerInfo implements Parcelable {
    private final String tag = QuizUserAnswerInfo.class.getSimpleName();
    private ContactCloud contact = new ContactCloud();
    private QuizAnswerInfo answerInfo = new QuizAnswerInfo();

    public QuizUserAnswerInfo() {
    }

    /**
     * The read order must match writeToParcel, or the two values come back swapped or fail to
     * cast. The class loaders are passed so the nested Parcelable types can be resolved.
     */
    QuizUserAnswerInfo(Parcel in) {
        contact = (ContactCloud) in.readParcelable(ContactCloud.class.getClassLoader());
        answerInfo = (QuizAnswerInfo) in.readParcelable(QuizAnswerInfo.class.getClassLoader());
    }

    public ContactCloud getContact() {
        return contact;
    }

    public QuizAnswerInfo getAnswerInfo() {
        return answerInfo;
    }

    public void setContact(ContactCloud contact) {
        this.contact = contact;
    }

    public void setAnswerInfo(QuizAnswerInfo answerInfo) {
        this.answerInfo = answerInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order, contact then answerInfo, is the order the Parcel constructor depends on.
        dest.writeParcelable(contact, flags);
        dest.writeParcelable(answerInfo, flags);

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("QuizUserAnswerInfo: ");
        // The null checks are needed because the setters accept null. The two parts are appended
        // with no separator between them.
        sb.append(contact == null ? "null" : contact.toString());
        sb.append(answerInfo == null ? "null" : answerInfo.toString());

        return sb.toString();
    }

    /**
     * createFromParcel and newArray forward to the createInfo and createInfoArray helpers, which
     * build a single instance from the Parcel and an array of the requested size.
     */
    public static final Creator<QuizUserAnswerInfo> CREATOR = new Creator<QuizUserAnswerInfo>() {
        public QuizUserAnswerInfo createInfo(Parcel in) {
            return new QuizUserAnswerInfo(in);
        }

        public QuizUserAnswerInfo[] createInfoArray(int size) {
            return new QuizUserAnswerInfo[size];
        }

        @Override
        public QuizUserAnswerInfo createFromParcel(Parcel arg0) {
            return createInfo(arg0);
        }

        @Override
        public QuizUserAnswerInfo[] newArray(int arg0) {
            return createInfoArray(arg0);
        }
    };

}

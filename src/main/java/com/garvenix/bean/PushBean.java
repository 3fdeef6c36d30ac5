/*
 * Carries comment and praise counts plus strings for the comment sender, the mail and three times.
 * It implements Parcelable so Android can pass it between components. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Setters can change any field after it is rebuilt.
 */
package com.garvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送数据对象
 */
public class PushBean implements Parcelable {

    private int comments; // 评论数量
    private int praise; // 赞数量
    private String mail; // 邮件
    private String comment_sender; // 评论发送者
    private String comment_time; // 评论时间
    private String praise_time; // 赞时间
    private String mail_time; // 邮件时间

    /**
     * The only constructor is protected and needs a Parcel, so code outside the package or
     * subclasses gets instances from CREATOR.
     */
    protected PushBean(Parcel in) {
        // Reads must follow writeToParcel exactly: two ints, then comment_sender, comment_time,
        // praise_time, mail, mail_time. Here mail comes after praise_time even though it is
        // declared third, and moving it on one side only would shift every string after it.
        comments = in.readInt();
        praise = in.readInt();
        comment_sender = in.readString();
        comment_time = in.readString();
        praise_time = in.readString();
        mail = in.readString();
        mail_time = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when it rebuilds the
     * object, so renaming it breaks unparceling.
     */
    public static final Creator<PushBean> CREATOR = new Creator<PushBean>() {
        @Override
        public PushBean createFromParcel(Parcel in) {
            return new PushBean(in);
        }

        @Override
        public PushBean[] newArray(int size) {
            // The array comes back with every slot null; Android fills it.
            return new PushBean[size];
        }
    };

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public String getComment_sender() {
        return comment_sender;
    }

    public void setComment_sender(String comment_sender) {
        this.comment_sender = comment_sender;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getPraise_time() {
        return praise_time;
    }

    public void setPraise_time(String praise_time) {
        this.praise_time = praise_time;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMail_time() {
        return mail_time;
    }

    public void setMail_time(String mail_time) {
        this.mail_time = mail_time;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format the Parcel constructor reads, so both must change
        // together.
        dest.writeInt(comments);
        dest.writeInt(praise);
        dest.writeString(comment_sender);
        dest.writeString(comment_time);
        dest.writeString(praise_time);
        dest.writeString(mail);
        dest.writeString(mail_time);
    }
}

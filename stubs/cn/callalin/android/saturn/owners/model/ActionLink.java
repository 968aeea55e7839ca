// Stand-in for the maker's community SDK action link (cn.callalin saturn ActionLink): a subject tab
// with its id, label and the link it opens; Parcelable for result intents and Serializable for
// fragment arguments.
package cn.callalin.android.saturn.owners.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ActionLink implements Parcelable, Serializable {
    private String id;
    private String label;
    private String actionUrl;

    public ActionLink() {
    }

    public ActionLink(String id, String label) {
        this.id = id;
        this.label = label;
    }

    protected ActionLink(Parcel in) {
        id = in.readString();
        label = in.readString();
        actionUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(label);
        dest.writeString(actionUrl);
    }

    public static final Creator<ActionLink> CREATOR = new Creator<ActionLink>() {
        @Override
        public ActionLink createFromParcel(Parcel in) {
            return new ActionLink(in);
        }

        @Override
        public ActionLink[] newArray(int size) {
            return new ActionLink[size];
        }
    };
}

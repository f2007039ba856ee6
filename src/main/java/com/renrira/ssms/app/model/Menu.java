/*
 * Describes one menu entry and lets it travel as a Parcelable. The entry has an id, a label, an
 * icon and a parameter string, highlight and dummy flags, a message and a linked AppMenu. The
 * Parcel constructor and writeToParcel share one positional layout, with the booleans stored as
 * single bytes. getClone builds a fresh Menu from an existing one through the setters.
 */
package com.renrira.ssms.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Menu implements Parcelable {
    private String id;
    private String label;
    private boolean highlight;
    private String icon;
    private String parameters;
    private AppMenu appMenu;
    private boolean dummy;
    private String message;

    public Menu() {
    }

    public void setAppMenu(AppMenu appMenu) {
        this.appMenu = appMenu;
    }

    public void setDummy(boolean dummy) {
        this.dummy = dummy;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "Menu(id=" + this.getId() + ", label=" + this.getLabel() + ", highlight=" + this.isHighlight() + ", icon=" + this.getIcon() + ", parameters=" + this.getParameters() + ", appMenu=" + this.getAppMenu() + ", dummy=" + this.isDummy() + ", message=" + this.getMessage() + ")";
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public String getIcon() {
        return icon;
    }

    public String getParameters() {
        return parameters;
    }

    public AppMenu getAppMenu() {
        return appMenu;
    }

    public boolean isDummy() {
        return dummy;
    }

    public String getMessage() {
        return message;
    }

    protected Menu(Parcel in) {
        id = in.readString();
        label = in.readString();
        // Any nonzero byte reads back as true; writeToParcel only ever emits 1 or 0.
        highlight = in.readByte() != 0;
        icon = in.readString();
        parameters = in.readString();
        dummy = in.readByte() != 0;
        message = in.readString();
    }

    /**
     * The copy is shallow: the new Menu holds the same AppMenu object, so changes made through one
     * are seen through the other. A null argument throws NullPointerException at the first getter.
     */
    public static Menu getClone(Menu menu) {
        Menu item = new Menu();
        item.setId(menu.getId());
        item.setLabel(menu.getLabel());
        item.setHighlight(menu.isHighlight());
        item.setIcon(menu.getIcon());
        item.setAppMenu(menu.getAppMenu());
        item.setDummy(menu.isDummy());
        item.setMessage(menu.getMessage());
        return item;
    }

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values are written in the same order the constructor reads them. appMenu has no
        // slot in this layout, so a Menu rebuilt from a Parcel starts with appMenu null.
        dest.writeString(id);
        dest.writeString(label);
        dest.writeByte((byte) (highlight ? 1 : 0));
        dest.writeString(icon);
        dest.writeString(parameters);
        dest.writeByte((byte) (dummy ? 1 : 0));
        dest.writeString(message);
    }
}

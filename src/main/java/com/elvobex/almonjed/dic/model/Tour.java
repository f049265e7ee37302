package com.elvobex.almonjed.dic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One dictionary row: the word, its meaning and whether it is liked (0 or 1). The id finds the
 * row again in its table when the like is stored.
 */
public class Tour implements Parcelable {

	private long id;
	private String title;
	private String description;
	private int like;

	public Tour(long id, String title, String description, int like) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.like = like;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeInt(like);
	}

	public static final Parcelable.Creator<Tour> CREATOR = new Parcelable.Creator<Tour>() {
		public Tour createFromParcel(Parcel in) {
			return new Tour(in.readLong(), in.readString(), in.readString(), in.readInt());
		}

		public Tour[] newArray(int size) {
			return new Tour[size];
		}
	};
}

/*
 * Carries an outgoing request across a Binder call as a Parcelable: a destination URL, an optional
 * header map, an optional Bundle of extras and an optional PlayStatus. writeToParcel and
 * readFromParcel must write and read the same fields in the same order: the two URL strings, the
 * extras marker and Bundle, the header count and its pairs, and then the PlayStatus. Fields that
 * are not written keep their initializer defaults on the receiving side.
 */
package com.tencent.qqmusic.module.common.connect;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * @Description: 发送给服务端的请求消息
*/
public class RequestMsg implements Parcelable {

	/**
	 * A Parcelable of four play-state values, written as four ints and read back in that same
	 * order.
	 */
	public static class PlayStatus implements Parcelable{
		@Override
		public int describeContents() {
			return 0;
		}

		public PlayStatus(Parcel in) {
			this();
			readFromParcel(in);
		}
		
		public PlayStatus() {
		}
		
		public boolean isPlay;
		public int url;
		public int songType;
		public int playType;
		public static final Parcelable.Creator<PlayStatus> CREATOR = new Parcelable.Creator<PlayStatus>() {
			@Override
			public PlayStatus createFromParcel(Parcel in) {
				return new PlayStatus(in);
			}

			@Override
			public PlayStatus[] newArray(int size) {
				return new PlayStatus[size];
			}
		};
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The boolean goes into the parcel as an int; on read only 1 becomes true, so any
			// other int reads as false.
			dest.writeInt(isPlay ? 1 : 0);
			dest.writeInt(url);
			dest.writeInt(songType);
			dest.writeInt(playType);
		}

		public void readFromParcel(Parcel source) {
			isPlay = (source.readInt() == 1);
			url = source.readInt();
			songType = source.readInt();
			playType = source.readInt();
		}
	}
	
	/**
	 * Used by the Android parcel framework to rebuild a RequestMsg through the Parcel constructor.
	 */
	public static final Parcelable.Creator<RequestMsg> CREATOR = new Parcelable.Creator<RequestMsg>() {

		@Override
		public RequestMsg createFromParcel(Parcel source) {
			return new RequestMsg(source);
		}

		@Override
		public RequestMsg[] newArray(int size) {
			return new RequestMsg[size];
		}
	};
	/**
	 * Of the public fields from here down, only destUrl, mUrlWns, header and mPlayStatus cross the
	 * parcel; the rest arrive with the defaults set here.
	 */
	public String destUrl = null;
	public String mUrlWns;
	public String urlKey;
	public PlayStatus mPlayStatus = null;
	public boolean isStreamMode = false;	// 是否为边下边播
	public boolean rangeInherited = false;
	public long downloadSize = 0;
	public boolean waitForDownloadSize = false;
	public boolean checkHash = false;
	public int minSpeed = 0;
	public long range = 0;
	public static final String IS_COMPRESS = "isCompress";
	public boolean freeFlow = true; // 默认走免流量
	public int requestType = 2;
	public int conTimeout = -1;
	public int soTimeout = -1;
	public RetryStrategy retryStrategy = RetryStrategy.def();

	public HashMap<String, String> header;// http 头
	private Bundle mExtra;

	/**
	 * Fills only the parcelled fields; every other field keeps its initializer value.
	 */
	public RequestMsg(Parcel in) {
		readFromParcel(in);
	}
	
	public RequestMsg(String destUrl) {
		this.destUrl = destUrl;
	}

	/**
	 * Creates the map on the first call; a repeated key replaces the earlier value, because
	 * HashMap.put keeps one value per key.
	 */
	public void addHeader(String key, String value) {
		if (header == null) {
			header = new HashMap<String, String>();
		}
		header.put(key, value);
	}
	
	public HashMap<String,String> getHeader() {
		return header;
	}
	
	public String getDestUrl() {
		return destUrl;
	}
	
	public void setDestUrl(String destUrl) {
		this.destUrl = destUrl;
	}

	public Bundle getExtra() {
		return mExtra;
	}

	public void setExtra(Bundle extra) {
		mExtra = extra;
	}

	public void putBundleParcelable(String key, Parcelable parcelable) {
		if (mExtra == null) {
			mExtra = new Bundle();
		}
		mExtra.putParcelable(key, parcelable);
	}

	/**
	 * Creates an empty Bundle when none exists, so after this call getExtra no longer returns
	 * null; an absent key yields null.
	 */
	public Parcelable getBundleParcelable(String key) {
		if (mExtra == null) {
			mExtra = new Bundle();
		}
		return mExtra.getParcelable(key);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(destUrl);
		dest.writeString(mUrlWns);
		// A 0 marker means a Bundle follows and -1 means none, so the reader knows whether to read
		// one.
		if (mExtra != null) {
			dest.writeInt(0);
			dest.writeBundle(mExtra);
		} else {
			dest.writeInt(-1);// Mark no Bundle
		}
		if (header != null) {
			// The count is written before the pairs; two headers become 2, key1, value1, key2,
			// value2, and -1 means the map is null.
			dest.writeInt(header.size());
			for (String key : header.keySet()) {
				dest.writeString(key);
				dest.writeString(header.get(key));
			}
		} else {
			dest.writeInt(-1);
		}
		// A null PlayStatus is written as a null Parcelable and reads back as null.
		dest.writeParcelable(mPlayStatus, flags);
	}

	public void readFromParcel(Parcel source) {
		destUrl = source.readString();
		mUrlWns = source.readString();
		try {
			// The marker has to be read even when it is -1, so that the header count that follows
			// is read from the right position.
			int tag = source.readInt();// Read the mark
			if (tag == 0) {// There is a Bundle
				mExtra = source.readBundle();
			}
		} catch (Exception e) {// There is no Bundle
		}
		try {
			// The map is always created here, so a sender with null headers produces an empty map
			// on the receiving side instead of null.
			header = new HashMap<String, String>();
			int size = source.readInt();
			// The -1 written for a null map fails this test, so no pairs are read.
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					String key = source.readString();
					String value = source.readString();
					header.put(key, value);
				}
			}
		} catch (Exception e) {
		}
		// Uses the PlayStatus class loader so that the nested type can be resolved when it is
		// unparcelled.
		mPlayStatus = source.readParcelable(PlayStatus.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

}

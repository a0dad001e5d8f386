/*
 * Carries a reply across a Binder call as a Parcelable: an id, an optional raw byte payload, an
 * optional Bundle of extras and an error text. writeToParcel and readFromParcel follow the same
 * field order: the id, the length and bytes, the extras marker and Bundle, then the error text.
 * Instances compare equal by id alone.
 */
package com.tencent.qqmusic.module.common.connect;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 返回的收据
*/
public class ResponseMsg implements Parcelable {
	@SuppressWarnings("unused")
	private static final String TAG = "ResponseMsg";

	public static final Parcelable.Creator<ResponseMsg> CREATOR = new Parcelable.Creator<ResponseMsg>() {
		@Override
		public ResponseMsg createFromParcel(Parcel source) {
			return new ResponseMsg(source);
		}

		@Override
		public ResponseMsg[] newArray(int size) {
			return new ResponseMsg[size];
		}
	};
	
	private Bundle mExtra;
	public byte[] mRespData;
	private int mId;
	/**
	 * Starts as "" and is kept non-null through setErrorText, including after an unparcel.
	 */
	private String mErrorText = "";

	public ResponseMsg(Parcel in) {
		this();
		readFromParcel(in);
	}

	public ResponseMsg() {
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public byte[] getResponseData() {
		return mRespData;
	}

	public void setResponseData(byte[] data) {
		mRespData = data;
	}

	public Bundle getExtra() {
		return mExtra;
	}

	public void setExtra(Bundle extra) {
		mExtra = extra;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mId);
		// A null array and an empty array are both written as length 0, so both read back as a
		// null mRespData.
		if (mRespData != null && mRespData.length > 0) {
			dest.writeInt(mRespData.length);
			dest.writeByteArray(mRespData);
		} else {
			dest.writeInt(0);
		}

		if (null != mExtra) {
			// A 1 marker means a Bundle follows and 0 means none.
			dest.writeInt(1);
			dest.writeBundle(mExtra);
		} else {
			dest.writeInt(0);
		}
		dest.writeString(mErrorText);
	}

	public void readFromParcel(Parcel source) {
		mId = source.readInt();
		try {
			int len = source.readInt();
			if (len > 0) {
				mRespData = new byte[len];
				source.readByteArray(mRespData);
			}
		} catch (Exception e) {
		}

		try {
			if (source.readInt() == 1) {
				mExtra = source.readBundle();
			}
		} catch (Exception e) {
		}
		// Goes through the setter, so a null string in the parcel becomes "".
		setErrorText(source.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ResponseMsg)) {
			return false;
		}
		return mId == ((ResponseMsg)o).getId();
	}

	@Override
	public int hashCode() {
		return mId + 291;
	}

	public String getErrorText() {
		return mErrorText;
	}

	public void setErrorText(String errorText) {
		this.mErrorText = errorText == null ? "" : errorText;
	}

	@Override
	public String toString() {
		return "ResponseMsg{" +
				"data=" + (mRespData != null ? new String(mRespData) : "") +
				", mExtra=" + mExtra +
				", mId=" + mId +
				", mErrorText='" + mErrorText + '\'' +
				'}';
	}
}

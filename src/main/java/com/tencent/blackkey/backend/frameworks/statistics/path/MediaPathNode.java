package com.tencent.blackkey.backend.frameworks.statistics.path;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the media path (an activity or a fragment, by its node id) with the pages opened
 * under it. MediaPath flattens the non-zero node ids.
 */
public final class MediaPathNode extends ArrayList<MediaPathNode> implements Parcelable {
    public static final Parcelable.Creator<MediaPathNode> CREATOR = new Parcelable.Creator<MediaPathNode>() {
        @Override
        public MediaPathNode createFromParcel(Parcel in) {
            int nodeId = in.readInt();
            int n = in.readInt();
            List<MediaPathNode> children = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                children.add(createFromParcel(in));
            }
            return new MediaPathNode(children, nodeId);
        }

        @Override
        public MediaPathNode[] newArray(int size) {
            return new MediaPathNode[size];
        }
    };

    public int nodeId;

    public MediaPathNode(List<MediaPathNode> children, int nodeId) {
        super(children);
        this.nodeId = nodeId;
    }

    /** Default-argument form: bit 1 of defaultsMask starts the node with no children. */
    public MediaPathNode(List<MediaPathNode> children, int nodeId, int defaultsMask) {
        this((defaultsMask & 1) != 0 ? new ArrayList<MediaPathNode>() : children, nodeId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(nodeId);
        parcel.writeInt(size());
        for (MediaPathNode child : this) {
            child.writeToParcel(parcel, flags);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaPathNode && ((MediaPathNode) o).nodeId == nodeId && super.equals(o);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + nodeId;
    }
}

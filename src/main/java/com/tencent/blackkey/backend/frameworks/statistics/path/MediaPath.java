package com.tencent.blackkey.backend.frameworks.statistics.path;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.UnaryOperator;

@Metadata(mv = {1, 1, 16}, d1 = "\0R\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010!\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u001e\n\u0002\b\u0007\n\u0002\u0010(\n\u0002\b\u0002\n\u0002\u0010*\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0007\u0018\0 )2\u00020\u00012\b\u0012\u0004\u0012\u00020\u00030\u0002:\u0001)B\u0015\u0012\u000e\b\u0002\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u0005\u00a2\u0006\u0002\u0010\u0006J\u001e\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u00032\f\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\b0\u0005H\u0002J\u0011\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0003H\u0096\u0003J\u0017\u0010\u0012\u001a\u00020\u00102\f\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u00030\u0014H\u0096\u0001J\t\u0010\u0015\u001a\u00020\bH\u00d6\u0001J\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\b0\u0002J\u0011\u0010\u0017\u001a\u00020\u00032\u0006\u0010\u0018\u001a\u00020\bH\u0096\u0003J\u0011\u0010\u0019\u001a\u00020\b2\u0006\u0010\u0011\u001a\u00020\u0003H\u0096\u0001J\t\u0010\u001a\u001a\u00020\u0010H\u0096\u0001J\u000f\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u00030\u001cH\u0096\u0003J\u0011\u0010\u001d\u001a\u00020\b2\u0006\u0010\u0011\u001a\u00020\u0003H\u0096\u0001J\u000f\u0010\u001e\u001a\b\u0012\u0004\u0012\u00020\u00030\u001fH\u0096\u0001J\u0017\u0010\u001e\u001a\b\u0012\u0004\u0012\u00020\u00030\u001f2\u0006\u0010\u0018\u001a\u00020\bH\u0096\u0001J\u000e\u0010 \u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u0003J\u000e\u0010!\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u0003J\u001f\u0010\"\u001a\b\u0012\u0004\u0012\u00020\u00030\u00022\u0006\u0010#\u001a\u00020\b2\u0006\u0010$\u001a\u00020\bH\u0096\u0001J\u0019\u0010%\u001a\u00020\f2\u0006\u0010&\u001a\u00020'2\u0006\u0010(\u001a\u00020\bH\u00d6\u0001R\u0014\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0012\u0010\u0007\u001a\u00020\bX\u0096\u0005\u00a2\u0006\u0006\u001a\u0004\b\t\u0010\n\u00a8\u0006*", d2 = {"Lcom/tencent/blackkey/backend/frameworks/statistics/path/MediaPath;", "Landroid/os/Parcelable;", "", "Lcom/tencent/blackkey/backend/frameworks/statistics/path/MediaPathNode;", "nodes", "", "(Ljava/util/List;)V", "size", "", "getSize", "()I", "addToListRecursive", "", "node", "list", "contains", "", "element", "containsAll", "elements", "", "describeContents", "flatten", "get", "index", "indexOf", "isEmpty", "iterator", "", "lastIndexOf", "listIterator", "", "pop", "push", "subList", "fromIndex", "toIndex", "writeToParcel", "parcel", "Landroid/os/Parcel;", "flags", "Companion", "tracker_release"})
public final class MediaPath implements Parcelable, KMappedMarker, List {
  public static final Companion Companion = new Companion((byte)0);
  
  private static final Function1<MediaPathNode, Boolean> nodeFilter = (Function1<MediaPathNode, Boolean>)NodeFilter.INSTANCE;
  
  public static final Parcelable.Creator CREATOR = new ParcelCreator();
  
  private final List<MediaPathNode> nodes;
  
  public MediaPath(List<MediaPathNode> nodes) {
    Intrinsics.checkNotNullParameter(nodes, "nodes");
    this.nodes = nodes;
  }
  
  /** 默认参数构造: 使用新的空列表 */
  private MediaPath(List nodes, int defaultsMask) {
    this((List) new ArrayList());
  }
  
  public MediaPath() {
    this(null, 1);
  }
  
  public static final Function1 getNodeFilter() {
    return nodeFilter;
  }
  
  public final int size() {
    return this.nodes.size();
  }
  
  public final boolean isEmpty() {
    return this.nodes.isEmpty();
  }
  
  public final boolean contains(Object value) {
    if (!(value instanceof MediaPathNode))
      return false; 
    return this.nodes.contains(value);
  }
  
  public final Iterator iterator() {
    return this.nodes.iterator();
  }
  
  public final Object[] toArray() {
    return CollectionToArray.toArray(this);
  }
  
  public final Object[] toArray(Object[] array) {
    return CollectionToArray.toArray(this, array);
  }
  
  public final boolean containsAll(Collection elements) {
    Intrinsics.checkNotNullParameter(elements, "elements");
    return this.nodes.containsAll(elements);
  }
  
  public final Object get(int index) {
    return this.nodes.get(index);
  }
  
  public final int indexOf(Object element) {
    if (!(element instanceof MediaPathNode))
      return -1; 
    return this.nodes.indexOf(element);
  }
  
  public final int lastIndexOf(Object element) {
    if (!(element instanceof MediaPathNode))
      return -1; 
    return this.nodes.lastIndexOf(element);
  }
  
  public final ListIterator listIterator() {
    return this.nodes.listIterator();
  }
  
  public final ListIterator listIterator(int index) {
    return this.nodes.listIterator(index);
  }
  
  public final List subList(int fromIndex, int toIndex) {
    return this.nodes.subList(fromIndex, toIndex);
  }
  
  /** 递归收集所有非 0 的节点 id */
  public final List<Integer> flatten() {
    List<Integer> list = new ArrayList<>();
    for (MediaPathNode node : this.nodes)
      addToListRecursive(node, list); 
    return list;
  }
  
  private final void addToListRecursive(MediaPathNode node, List<Integer> list) {
    if (node.nodeId != 0)
      list.add(Integer.valueOf(node.nodeId)); 
    Function1 filter = MediaPath.nodeFilter;
    Collection<MediaPathNode> children = new ArrayList<>();
    for (Object child : (Iterable) node) {
      if ((Boolean) filter.invoke(child))
        children.add((MediaPathNode) child); 
    } 
    for (MediaPathNode child : children)
      addToListRecursive(child, list); 
  }
  
  public final boolean add(Object element) {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
  
  public final boolean addAll(Collection elements) {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
  
  public final void add(int index, Object element) {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
  
  public final boolean remove(Object element) {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
  
  public final boolean removeAll(Collection elements) {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
  
  public final boolean retainAll(Collection elements) {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
  
  public final Object set(int index, Object element) {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
  
  public final Object remove(int index) {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
  
  public final void clear() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
  
  public final boolean addAll(int index, Collection elements) {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
  
  public final void replaceAll(UnaryOperator operator) {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
  
  public final void sort(Comparator comparator) {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
  
  public final int describeContents() {
    return 0;
  }
  
  public final void writeToParcel(Parcel parcel, int flags) {
    Intrinsics.checkNotNullParameter(parcel, "parcel");
    List<MediaPathNode> list1 = this.nodes;
    parcel.writeInt(list1.size());
    Iterator<MediaPathNode> iterator = list1.iterator();
    while (iterator.hasNext())
      ((MediaPathNode)iterator.next()).writeToParcel(parcel, 0); 
  }
  
  @Metadata(mv = {1, 1, 16})
  public static final class ParcelCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel in) {
      Intrinsics.checkNotNullParameter(in, "in");
      int n = in.readInt();
      ArrayList<MediaPathNode> arrayList = new ArrayList<>(n);
      while (n != 0) {
        arrayList.add((MediaPathNode) MediaPathNode.CREATOR.createFromParcel(in));
        n--;
      } 
      List<MediaPathNode> list = arrayList;
      return new MediaPath(list);
    }
    
    public final Object[] newArray(int size) {
      return new MediaPath[size];
    }
  }
  
  @Metadata(mv = {1, 1, 16}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0014\u0010\u0007\u001a\u00020\b2\f\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nR\u001a\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00060\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\f", d2 = {"Lcom/tencent/blackkey/backend/frameworks/statistics/path/MediaPath$Companion;", "", "()V", "nodeFilter", "Lkotlin/Function1;", "Lcom/tencent/blackkey/backend/frameworks/statistics/path/MediaPathNode;", "", "from", "Lcom/tencent/blackkey/backend/frameworks/statistics/path/MediaPath;", "list", "", "Lcom/tencent/blackkey/backend/frameworks/statistics/ITracker$Scene;", "tracker_release"})
  public static final class Companion {
    private Companion() {}
    
    public Companion(byte marker) {
      this();
    }
  }
}

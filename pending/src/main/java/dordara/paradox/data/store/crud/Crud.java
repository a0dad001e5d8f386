package dordara.paradox.data.store.crud;

import kotlin.Metadata;
import dordara.paradox.data.store.model.IdentifiableEntity;

import java.util.ArrayList;
import java.util.Collection;

@Metadata(mv = {1, 1, 16}, d1 = "\u00000\n\u0002\u0018\u0002\n\0\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u001e\n\0\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0010\u0016\n\0\n\u0002\u0010\b\n\u0002\b\u0006\bf\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002J\u0015\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00028\0H'\u00a2\u0006\u0002\u0010\u0006J\u0016\u0010\u0007\u001a\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00000\bH'J\u0015\u0010\t\u001a\u00020\n2\u0006\u0010\u0005\u001a\u00028\0H'\u00a2\u0006\u0002\u0010\u000bJ\u0016\u0010\f\u001a\u00020\r2\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00000\bH'J\u0015\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0005\u001a\u00028\0H'\u00a2\u0006\u0002\u0010\u0010J\u0016\u0010\u0011\u001a\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00000\bH'J\u0015\u0010\u0012\u001a\u00028\u00002\u0006\u0010\u0005\u001a\u00028\0H\u0017\u00a2\u0006\u0002\u0010\u0013J\u0016\u0010\u0014\u001a\u00020\u00042\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00000\bH\u0017\u00a8\u0006\u0015", d2 = {"Lornithopter/paradox/data/store/dao/CRUD;",
        "T", "", "delete", "", "value", "(Ljava/lang/Object;)V", "deleteBulk", "", "insert", "",
        "(Ljava/lang/Object;)J", "insertBulk", "", "update", "", "(Ljava/lang/Object;)I", "updateBulk", "upsert",
        "(Ljava/lang/Object;)Ljava/lang/Object;", "upsertBulk", "paradox_release"})
public abstract interface Crud<T>
{
  public abstract void delete(T value);
  
  public abstract int update(T value);
  
  public abstract void updateBulk(Collection<T> value);
  
  public abstract long insert(T value);
  
  public abstract long[] insertBulk(Collection<T> value);
  
  @Metadata(mv = {1, 1, 16})
  public static final class DefaultImpls {
    public static <T> T upsert(Crud<T> crud, T value) {
      long id = crud.insert(value);
      // -1 means the item could not be inserted, so it is updated instead
      if (id == -1L) {
        if (crud.update(value) == 0) {
          throw new RuntimeException("failed to upsert item: " + value);
        }
      } else if (value instanceof IdentifiableEntity) {
        ((IdentifiableEntity) value).id = id;
      }
      return value;
    }
    
    public static <T> void upsertBulk(Crud<T> crud, Collection<T> value)
    {
      long[] ids = crud.insertBulk(value);
      int index = 0;
      int failedCount = 0;
      for (long id : ids) {
        if (id == -1L) {
          failedCount++;
        }
      }
      // items whose insert failed are updated afterwards in one batch
      ArrayList<T> failed = new ArrayList<>(failedCount);
      for (T item : value) {
        int nextIndex = index + 1;
        long id = ids[index];
        if (id == -1L) {
          failed.add(item);
        } else if (item instanceof IdentifiableEntity) {
          ((IdentifiableEntity) item).id = id;
        }
        index = nextIndex;
      }
      crud.updateBulk(failed);
    }
  }
}

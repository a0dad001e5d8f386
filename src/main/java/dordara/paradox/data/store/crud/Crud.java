/*
 * Declares insert, update, bulk and delete operations for one entity type, plus static helpers
 * that build upsert from them: insert is tried first, rows it reports as -1 fall back to update,
 * and successful insert ids are written into Identifiable items.
 */
package dordara.paradox.data.store.crud;

import dordara.paradox.data.store.model.Identifiable;

import java.util.ArrayList;
import java.util.Collection;

public abstract interface Crud<T>
{
  public abstract void delete(T value);
  
  public abstract int update(T value);
  
  public abstract void updateBulk(Collection<T> value);
  
  public abstract long insert(T value);
  
  public abstract long[] insertBulk(Collection<T> value);
  
  public static final class DefaultImpls {
    /**
     * Returns the same object it was given, and throws only when insert returns -1 and update then
     * reports zero changed rows.
     */
    public static <T> T upsert(Crud<T> crud, T value) {
      long id = crud.insert(value);
      // -1 means the item could not be inserted, so it is updated instead
      if (id == -1L) {
        if (crud.update(value) == 0) {
          throw new RuntimeException("failed to upsert item: " + value);
        }
      } else if (value instanceof Identifiable) {
        ((Identifiable) value).id = id;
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
      // Reads ids by position in value's iteration order, so insertBulk must return one id per
      // item in that order; e.g. ids {5, -1} sets the first item's id to 5 and queues the second.
      for (T item : value) {
        int nextIndex = index + 1;
        long id = ids[index];
        if (id == -1L) {
          failed.add(item);
        } else if (item instanceof Identifiable) {
          ((Identifiable) item).id = id;
        }
        index = nextIndex;
      }
      crud.updateBulk(failed);
    }
  }
}

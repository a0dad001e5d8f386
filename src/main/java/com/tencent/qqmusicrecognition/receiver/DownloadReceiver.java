/*
 * Listens for the platform's download-complete broadcast and, for the single download id given at
 * construction, queries DownloadManager and reads the local URI once that row reports success.
 * Because the id is fixed per instance, each enqueued download needs its own receiver.
 */
package com.tencent.qqmusicrecognition.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public final class DownloadReceiver extends BroadcastReceiver {
   private long downloadId;

   @Override
   public final void onReceive(Context context, Intent intent) {
      boolean isComplete;
      checkAction: {
         if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
               // Only this exact action sets the flag; a null intent or null action falls through
               // to false below.
               isComplete = "android.intent.action.DOWNLOAD_COMPLETE".equals(action);
               break checkAction;
            }
         }

         isComplete = false;
      }

      if (isComplete) {
         DownloadManager.Query q = new DownloadManager.Query();
         q.setFilterById(this.downloadId);
         // Starting from the context itself means a null context leaves a null manager, so the
         // query is skipped.
         Object service = context;
         if (context != null) {
            service = context.getSystemService("download");
         }

         DownloadManager manager = (DownloadManager)service;
         if (manager != null) {
            Cursor cr = manager.query(q);
            // read the local URI of a successfully finished download
            if (cr.moveToFirst() && 8 == cr.getInt(cr.getColumnIndex("status"))) {
               cr.getString(cr.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            }
            // The cursor is closed whether or not a row matched.
            cr.close();
         }
      }

   }

   public DownloadReceiver(Context context, long enqId) {
      super();
      this.downloadId = enqId;
   }
}

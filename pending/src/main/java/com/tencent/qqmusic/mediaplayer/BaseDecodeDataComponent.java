/*
 * Holds the shared state and helper steps for a component that decodes audio and writes PCM data
 * to an AudioTrack. A state machine drives play, pause, stop and completion, and a WaitLock lets
 * these control calls, as well as seek and release, wake a waiting decode loop. Subclasses supply
 * decoder setup and buffer sizing. The helpers here convert bit depth, resample, convert to float
 * and pass buffers through audio listeners, using the component's BufferHolder fields as scratch
 * space. release tears down the track and then reports finish or release to the callbacks unless
 * the owner is reusable; log lines carry the component ID.
 */
package com.tencent.qqmusic.mediaplayer;

import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;

import com.tencent.qqmusic.mediaplayer.audio.AudioListener;
import com.tencent.qqmusic.mediaplayer.decoder.AudioDecoder;
import com.tencent.qqmusic.mediaplayer.util.BufferUtils;
import com.tencent.qqmusic.mediaplayer.util.ByteConverter;
import com.tencent.qqmusic.mediaplayer.util.PlayerLog;
import com.tencent.qqmusic.mediaplayer.util.SeekController;
import com.tencent.qqmusic.mediaplayer.util.WaitLock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class BaseDecodeDataComponent {
   /**
    * Set once in the static block; limitChannels reads it to decide whether more than two channels
    * are kept.
    */
   protected static final boolean isApi21Plus;
   /**
    * 192000 on API 23 and above, 48000 below, fixed in the static block.
    */
   protected static final long maxSampleRate;
   /**
    * Guarded by synchronizing on the list itself; the initial capacity of 3 is only a sizing hint,
    * not a limit.
    */
   protected final List<AudioListener> audioListeners;
   /**
    * Locked separately from audioListeners, so the helpers below never hold both locks at once;
    * removeAudioListener removes a listener from both lists.
    */
   protected final List<AudioListener> terminalAudioListeners;
   protected final BufferHolder inputBuffer;
   protected final BufferHolder outputBuffer;
   protected final BufferHolder tempBuffer;
   protected final BufferHolder mixBuffer;
   protected final FloatBuffer floatBuffer;
   protected final TrackSink trackSink;
   protected DecodeOwner owner;
   protected AudioInformation audioInfo;
   protected AudioTrack audioTrack;
   protected Handler handler;
   protected PlayerStateMachine stateMachine;
   protected ComponentCallbacks3 callbacks;
   protected AudioDecoder audioDecoder;
   /**
    * Sample-width selector for resample: 2, 3 or 4 bytes per value picks the conversion path, and
    * any other value copies data through unchanged.
    */
   protected int bufferSize;
   protected int bufferCapacity;
   /**
    * Target rate for resample; when it equals the source rate, or either rate is zero or negative,
    * data is copied instead of resampled.
    */
   protected long mPlaySample;
   /**
    * Defaults to 2 in the constructor.
    */
   protected int bytesPerSample;
   /**
    * play uses this as the seek target, so playback resumes where this value points.
    */
   protected long lastPosition;
   protected SeekController seekController;
   protected boolean finished;
   protected boolean released;
   protected boolean initialized;
   protected boolean seeking;
   protected boolean passThrough;
   private int componentId;
   protected final WaitLock waitLock;
   /**
    * Volatile so a change made on one thread is seen by a loop running on another without locking.
    */
   protected volatile boolean running;

   BaseDecodeDataComponent(DecodeOwner owner, PlayerStateMachine stateMachine, AudioInformation audioInfo, ComponentCallbacks3 callbacks, BaseDecodeDataComponent.TrackSink trackSink, Handler handler, int componentId) {
      this.lastPosition = 0L;
      this.finished = false;
      this.released = false;
      this.initialized = false;
      this.seeking = false;
      this.bytesPerSample = 2;
      this.inputBuffer = new BufferHolder();
      this.outputBuffer = new BufferHolder();
      this.tempBuffer = new BufferHolder();
      this.mixBuffer = new BufferHolder();
      this.floatBuffer = new FloatBuffer();
      this.audioListeners = new ArrayList(3);
      this.terminalAudioListeners = new ArrayList();
      // getBufferSize is abstract and called from this constructor, so a subclass override runs
      // before the subclass's own fields are set and must not depend on them.
      this.bufferCapacity = this.getBufferSize();
      this.seekController = new SeekController();
      this.waitLock = new WaitLock();
      this.audioDecoder = null;
      this.running = false;
      this.passThrough = false;
      this.owner = owner;
      this.stateMachine = stateMachine;
      this.audioInfo = audioInfo;
      this.callbacks = callbacks;
      this.trackSink = trackSink;
      this.handler = handler;
      this.componentId = componentId;
   }

   /**
    * The delay is passed to the handler as milliseconds.
    */
   protected final void postRunnable(Runnable command, int delay) {
      this.handler.postDelayed(command, (long)delay);
   }

   protected final String formatMessage(String message) {
      return "ID: " + this.componentId + ". " + message;
   }

   final int getState() {
      return this.stateMachine.currentState();
   }

   /**
    * Records the target first and only then wakes a waiting loop, so the woken loop already sees
    * the new position.
    */
   protected final void seek(int positionInMs) {
      this.seekController.setPosition(positionInMs);
      if (this.waitLock.waiting) {
         PlayerLog.debug("BaseDecodeDataComponent", this.formatMessage("lock is Waiting, event: seek, doNotify"));
         this.waitLock.notifyWaiters();
      }

   }

   /**
    * Restores lastPosition as the seek target before switching to state 4 (the state isPlaying
    * checks), then wakes the loop so a paused decoder resumes at once.
    */
   void play() {
      PlayerLog.info("BaseDecodeDataComponent", this.formatMessage("play"));
      this.seekController.setPosition(this.lastPosition);
      this.stateMachine.setState(4);
      if (this.waitLock.waiting) {
         PlayerLog.debug("BaseDecodeDataComponent", this.formatMessage("lock is Waiting, event: play, doNotify"));
         this.waitLock.notifyWaiters();
      }

   }

   void pause() {
      PlayerLog.info("BaseDecodeDataComponent", this.formatMessage("pause"));
      // Moves to state 5 only from state 4 or 2; unlike play and stop it does not notify waiters.
      this.stateMachine.transition(5, new Integer[]{4, 2});
   }

   final void stop() {
      PlayerLog.info("BaseDecodeDataComponent", this.formatMessage("stop"));
      // Waiters are woken only when the transition to state 6 succeeded, that is, from state 4, 5
      // or 2.
      if (this.stateMachine.transition(6, new Integer[]{4, 5, 2}) && this.waitLock.waiting) {
         PlayerLog.debug("BaseDecodeDataComponent", this.formatMessage("lock is Waiting, event: stop, doNotify"));
         this.waitLock.notifyWaiters();
      }

   }

   /**
    * These checks synchronize on the component, so they are serialized with isReleased and
    * isFinished.
    */
   protected final synchronized boolean isError() {
      return this.stateMachine.isInState(new Integer[]{9});
   }

   protected final synchronized boolean isIdle() {
      return this.stateMachine.isInState(new Integer[]{0});
   }

   protected final synchronized boolean isPlaying() {
      return this.stateMachine.isInState(new Integer[]{4});
   }

   protected final synchronized boolean isPaused() {
      return this.stateMachine.isInState(new Integer[]{5});
   }

   protected final synchronized boolean isStopped() {
      return this.stateMachine.isInState(new Integer[]{6});
   }

   protected final synchronized boolean isCompleted() {
      return this.stateMachine.isInState(new Integer[]{7});
   }

   /**
    * Each track call is wrapped separately, so a failing stop still lets flush and release run.
    * The callback step runs even when no track was ever set.
    */
   void release() {
      AudioTrack track = this.audioTrack;
      if (track != null) {
         try {
            track.stop();
         } catch (Throwable t) {
            PlayerLog.error("BaseDecodeDataComponent", t);
         }

         try {
            this.audioTrack.flush();
         } catch (Throwable t) {
            PlayerLog.error("BaseDecodeDataComponent", t);
         }

         try {
            this.audioTrack.release();
         } catch (Throwable t) {
            PlayerLog.error("BaseDecodeDataComponent", t);
         }

         try {
            this.destroyAudioListeners();
         } catch (Throwable t) {
            PlayerLog.info("BaseDecodeDataComponent", "[run] failed to destroyAudioListeners!", t);
         }

         // Clearing through setAudioTrack also hands null to the TrackSink, keeping both
         // references in step.
         this.setAudioTrack((AudioTrack)null);
         PlayerLog.debug("BaseDecodeDataComponent", this.formatMessage("finally release audioTrack"));
      }

      // A reusable owner gets no callback here. Otherwise state 7, the one isCompleted checks,
      // reports onFinish and any other state reports onRelease.
      if (!this.owner.reusable) {
         if (this.stateMachine.isInState(new Integer[]{7})) {
            this.callbacks.onFinish(this.owner);
         } else {
            this.callbacks.onRelease(this.owner);
         }
      }

   }

   /**
    * Only wakes a waiting loop; it changes neither the state nor the released flag, so the loop
    * must inspect those itself.
    */
   final void signalRelease() {
      if (this.waitLock.waiting) {
         PlayerLog.debug("BaseDecodeDataComponent", this.formatMessage("lock is Waiting, event: release, doNotify"));
         this.waitLock.notifyWaiters();
      }

   }

   final synchronized boolean isReleased() {
      return this.released;
   }

   final synchronized boolean isFinished() {
      return this.finished;
   }

   /**
    * Not synchronized, unlike isReleased and isFinished.
    */
   final boolean isInit() {
      return this.initialized;
   }

   abstract void prepareDecoder() throws Throwable;

   abstract int getBufferSize();

   abstract long getBufferDuration();

   /**
    * Empty hook that subclasses may override.
    */
   void onPositionChanged(int position) {
   }

   final int getSessionId() {
      // Returns 0 when there is no track or the platform is below API 9.
      return this.audioTrack != null && Build.VERSION.SDK_INT >= 9 ? this.audioTrack.getAudioSessionId() : 0;
   }

   /**
    * Without passThrough, the result depends on the source bit depth reported by audioInfo. Width
    * 2 is copied, width 3 is narrowed to two bytes per sample, width 4 goes to BufferUtils, and
    * any other width throws. Every exception is caught and logged, so a failure leaves outBuffer
    * as it was.
    */
   protected final void convertBitDepth(BufferHolder inBuffer, BufferHolder outBuffer) {
      if (this.passThrough) {
         inBuffer.copyTo(outBuffer);
      } else {
         try {
            int originBitDepth = this.audioInfo.getBitDept();
            switch(originBitDepth) {
            case 2:
               BufferUtils.normalize(inBuffer);
               inBuffer.copyTo(outBuffer);
               return;
            case 3:
               BufferUtils.normalize(inBuffer);
               if (outBuffer == null) {
                  throw new IllegalArgumentException("BufferInfo dest must not be null");
               } else if (originBitDepth != 3) {
                  throw new IllegalArgumentException("origin bit depth must be 3");
               } else {
                  // Captured before the loop because validLength on the input is not changed while
                  // bytes are copied.
                  int oldLength = inBuffer.validLength;
                  // The aux buffer is sized to the full input length, one third more than the
                  // narrowed output needs.
                  outBuffer.ensureAuxBuffer(inBuffer.validLength);
                  byte[] tmpBytes = outBuffer.auxBuffer;
                  int counter = 0;

                  // drop the first byte of every 3-byte sample
                  for(int i = 0; i < oldLength; ++i) {
                     // Keeps the bytes at offsets 1 and 2 of each triple. For example, 6 input
                     // bytes (two samples) give counter 4, so the output is 2/3 of the input when
                     // the length is a multiple of 3.
                     if (i % 3 != 0) {
                        tmpBytes[counter++] = inBuffer.buffer[i];
                     }
                  }

                  outBuffer.setBuffer(tmpBytes, counter);
                  outBuffer.validLength = counter;
                  return;
               }
            case 4:
               BufferUtils.convertInt32(inBuffer, outBuffer, originBitDepth);
               return;
            default:
               throw new IllegalArgumentException("not support originBitDepth, originBitDepth=" + originBitDepth);
            }
         } catch (Throwable t) {
            PlayerLog.error("BaseDecodeDataComponent", t);
         }
      }

   }

   /**
    * The output size follows from the sample count and the rate ratio. For example, 2048 bytes of
    * 2-byte data are 1024 values; from 44100 to 48000 that gives round(1024 / 44100 * 48000) =
    * round(1114.56) = 1115 values, a ratio of 1115/1024, and 2230 output bytes. Values are counted
    * across all channels together. Any exception is logged, and outBuffer is then left as it was.
    */
   protected final void resample(BufferHolder inBuffer, BufferHolder outBuffer) {
      try {
         long originSampleRate = this.audioInfo.getSampleRate();
         long desSampleRate = this.mPlaySample;
         int bytesPerSample = this.bytesPerSample;
         BufferUtils.normalize(inBuffer);
         if (outBuffer == null) {
            throw new IllegalArgumentException("BufferInfo dest must not be null");
         } else if (originSampleRate != desSampleRate && desSampleRate > 0L && originSampleRate > 0L) {
            int oldInSize;
            int oldOutSize;
            int newOutSize;
            switch(bytesPerSample) {
            case 2: {
               // The same steps follow for each width: split bytes into values, resample, then
               // join the values back into bytes. The paths differ only in the value type and the
               // bytes per value.
               oldInSize = inBuffer.validLength / 2;
               newOutSize = Math.round((float)oldInSize * 1.0F / (float)originSampleRate * (float)desSampleRate);
               short[] oldInShort = new short[oldInSize];
               short[] newOutShort = new short[newOutSize];
               ByteConverter.bytesToShorts(inBuffer.buffer, inBuffer.validLength, oldInShort);
               BufferUtils.resampleShorts(oldInShort, oldInSize, newOutShort, newOutSize, (float)newOutSize / (float)oldInSize);
               oldOutSize = newOutSize * 2;
               byte[] newOutBytes = new byte[oldOutSize];
               ByteConverter.shortsToBytes(newOutShort, newOutSize, newOutBytes);
               outBuffer.setBuffer(newOutBytes, oldOutSize);
               break;
            }
            case 3: {
               // Three-byte values are unpacked into ints, so 24-bit data uses the int resampler.
               oldInSize = inBuffer.validLength / 3;
               newOutSize = Math.round((float)oldInSize * 1.0F / (float)originSampleRate * (float)desSampleRate);
               int[] oldInInt = new int[oldInSize];
               int[] newOutInt = new int[newOutSize];
               ByteConverter.bytesToInt24s(inBuffer.buffer, inBuffer.validLength, oldInInt);
               BufferUtils.resampleInts(oldInInt, oldInSize, newOutInt, newOutSize, (float)newOutSize / (float)oldInSize);
               oldOutSize = newOutSize * 3;
               byte[] newOutBytes = new byte[oldOutSize];
               ByteConverter.int24sToBytes(newOutInt, newOutSize, newOutBytes);
               outBuffer.setBuffer(newOutBytes, oldOutSize);
               break;
            }
            case 4: {
               oldInSize = inBuffer.validLength / 4;
               newOutSize = Math.round((float)oldInSize * 1.0F / (float)originSampleRate * (float)desSampleRate);
               int[] oldInInt = new int[oldInSize];
               int[] newOutInt = new int[newOutSize];
               ByteConverter.bytesToInts(inBuffer.buffer, inBuffer.validLength, oldInInt);
               BufferUtils.resampleInts(oldInInt, oldInSize, newOutInt, newOutSize, (float)newOutSize / (float)oldInSize);
               oldOutSize = newOutSize * 4;
               byte[] newOutBytes = new byte[oldOutSize];
               ByteConverter.intsToBytes(newOutInt, newOutSize, newOutBytes);
               outBuffer.setBuffer(newOutBytes, oldOutSize);
               break;
            }
            default:
               // Widths other than 2, 3 or 4 are passed through unchanged.
               inBuffer.copyTo(outBuffer);
            }

         } else {
            inBuffer.copyTo(outBuffer);
         }
      } catch (Throwable t) {
         PlayerLog.error("BaseDecodeDataComponent", t);
      }

   }

   /**
    * Builds one float per sample of source width. For example, 4096 bytes at bit depth 2 give 2048
    * floats. floatData is reused when it is already large enough, so it can be longer than
    * validLength. Errors are logged, not thrown.
    */
   protected final void convertToFloat(BufferHolder inBuffer, FloatBuffer outBuffer) {
      try {
         int originBitDepth = this.audioInfo.getBitDept();
         BufferUtils.normalize(inBuffer);
         if (outBuffer == null) {
            throw new IllegalArgumentException("BufferInfo dest must not be null");
         } else if (originBitDepth <= 0) {
            throw new IllegalArgumentException("bit depth must not be zero");
         } else {
            int numSamples = inBuffer.validLength / originBitDepth;
            if (outBuffer.floatData == null || outBuffer.floatData.length < numSamples) {
               outBuffer.floatData = new float[numSamples];
            }

            // Integer division drops any trailing partial sample, for example 4097 bytes at depth
            // 2 still give 2048.
            outBuffer.validLength = inBuffer.validLength / originBitDepth;
            ByteConverter.bytesToFloats(inBuffer.buffer, inBuffer.validLength, originBitDepth, outBuffer.floatData);
            float[] outBufferData = outBuffer.floatData;
            int outBufferLength = outBuffer.validLength;
            // outputData is pointed at floatData only for a positive length. With empty input,
            // validLength is 0 but outputData keeps its previous array.
            if (outBufferData != null && outBufferLength > 0 && outBufferLength <= outBufferData.length) {
               outBuffer.outputData = outBufferData;
               outBuffer.validLength = outBufferLength;
            }
         }
      } catch (Throwable t) {
         PlayerLog.error("BaseDecodeDataComponent", t);
      }

   }

   /**
    * Runs the listeners as a ping-pong chain. A listener returning true swaps the in and out
    * holders, so its result becomes the next listener's input. False copies input to output and
    * keeps the roles. For example, one true listener leaves the result in outBuffer, while two
    * true listeners bring it back to inBuffer, and the final step copies it over.
    */
   final void applyAudioListeners(BufferHolder inBuffer, BufferHolder outBuffer) {
      synchronized(this.audioListeners) {
         if (this.audioListeners.size() == 0) {
            inBuffer.copyTo(outBuffer);
         } else {
            BufferHolder tmpIn = inBuffer;
            BufferHolder tmpOut = outBuffer;
            Iterator iterator = this.audioListeners.iterator();

            while(iterator.hasNext()) {
               AudioListener audio = (AudioListener)iterator.next();
               if (processAudioListener(audio, tmpIn, tmpOut)) {
                  BufferHolder swap = tmpOut;
                  tmpOut = tmpIn;
                  tmpIn = swap;
               } else {
                  tmpIn.copyTo(tmpOut);
               }
            }

            // Covers an even number of swaps, where the latest data sits in inBuffer rather than
            // outBuffer.
            if (tmpIn == inBuffer) {
               inBuffer.copyTo(outBuffer);
            }
         }

      }
   }

   /**
    * Float version of applyAudioListeners with the same swap and final-copy rules.
    */
   final void applyFloatAudioListeners(FloatBuffer inBuffer, FloatBuffer outBuffer) {
      synchronized(this.audioListeners) {
         if (this.audioListeners.size() == 0) {
            inBuffer.copyTo(outBuffer);
         } else {
            FloatBuffer tmpIn = inBuffer;
            FloatBuffer tmpOut = outBuffer;
            Iterator iterator = this.audioListeners.iterator();

            while(iterator.hasNext()) {
               AudioListener audio = (AudioListener)iterator.next();
               if (processFloatAudioListener(audio, tmpIn, tmpOut)) {
                  FloatBuffer swap = tmpOut;
                  tmpOut = tmpIn;
                  tmpIn = swap;
               } else {
                  tmpIn.copyTo(tmpOut);
               }
            }

            if (tmpIn == inBuffer) {
               inBuffer.copyTo(outBuffer);
            }
         }

      }
   }

   /**
    * Duplicates are ignored through contains, so equal listeners are added once and run once per
    * buffer.
    */
   final void addAudioListener(AudioListener listener) {
      synchronized(this.audioListeners) {
         if (!this.audioListeners.contains(listener)) {
            this.audioListeners.add(listener);
            PlayerLog.info("BaseDecodeDataComponent", "[addAudioListener] audio added: " + listener);
         }
      }

      AudioInformation info = this.audioInfo;
      // The listener stays in the list either way. This branch only re-reads the play sample and
      // channels, and logs a failure as a warning or logs that init is delayed.
      if (info != null && info.getPlaySample() > 0L && this.audioInfo.getChannels() > 0) {
         try {
            this.audioInfo.getPlaySample();
            this.audioInfo.getChannels();
         } catch (Throwable t) {
            PlayerLog.warn("BaseDecodeDataComponent", "[addAudioListener] failed to init audio: " + listener, t);
         }
      } else {
         PlayerLog.info("BaseDecodeDataComponent", "[addAudioListener] audio information not ready. init will be delayed.");
      }

   }

   protected final void notifyAudioListeners(long position, int mediaCodecBytes, int executeBytes) {
      // the listeners are only walked through; nothing is passed to them
      synchronized(this.audioListeners) {
         for (AudioListener item : this.audioListeners) {
         }
      }

      // Taken after the first lock is released, never nested inside it.
      synchronized(this.terminalAudioListeners) {
         for (AudioListener item : this.terminalAudioListeners) {
         }
      }
   }

   private void destroyAudioListeners() {
      // the listeners are only walked through; nothing is passed to them
      synchronized(this.audioListeners) {
         for (AudioListener item : this.audioListeners) {
         }
      }

      synchronized(this.terminalAudioListeners) {
         for (AudioListener item : this.terminalAudioListeners) {
         }
      }
   }

   /**
    * Tries both lists and logs only a removal that actually happened, so removing an unknown
    * listener is silent.
    */
   final void removeAudioListener(AudioListener listener) {
      synchronized(this.audioListeners) {
         if (this.audioListeners.remove(listener)) {
            PlayerLog.info("BaseDecodeDataComponent", "[removeAudioListener] audio removed: " + listener);
         }
      }

      synchronized(this.terminalAudioListeners) {
         if (this.terminalAudioListeners.remove(listener)) {
            PlayerLog.info("BaseDecodeDataComponent", "[removeAudioListener] terminal audio removed: " + listener);
         }

      }
   }

   protected final void flushAudioListeners(long position) {
      // the listeners are only walked through; nothing is passed to them
      synchronized(this.audioListeners) {
         for (AudioListener item : this.audioListeners) {
         }
      }

      synchronized(this.terminalAudioListeners) {
         for (AudioListener item : this.terminalAudioListeners) {
         }
      }
   }

   /**
    * Grows the output to at least the input's valid length before the listener runs. Any exception
    * counts as not processed, so the chain copies the data through instead of dropping it.
    */
   private static boolean processAudioListener(AudioListener item, BufferHolder inBuffer, BufferHolder outBuffer) {
      try {
         outBuffer.ensureBuffer(inBuffer.validLength);
         return item.processBuffer();
      } catch (Throwable t) {
         PlayerLog.warn("BaseDecodeDataComponent", "[processAudioListener] failed. audio: " + item, t);
         return false;
      }
   }

   private static boolean processFloatAudioListener(AudioListener item, FloatBuffer inFloatBuffer, FloatBuffer outFloatBuffer) {
      try {
         int outputLength = inFloatBuffer.validLength;
         // Allocates a new array only when outputData is missing or shorter than the input's valid
         // length; otherwise the existing array is reused.
         if (outFloatBuffer.outputData == null || outFloatBuffer.outputData.length < outputLength) {
            outFloatBuffer.outputData = new float[outputLength];
         }

         return item.processFloatBuffer();
      } catch (Throwable t) {
         PlayerLog.warn("BaseDecodeDataComponent", "[processAudioListener] failed. audio: " + item, t);
         return false;
      }
   }

   protected static int limitChannels(int channels) {
      // Below API 21, more than two channels fall back to 2. For example, 6 channels become 2 on
      // API 19 and stay 6 on API 21, while mono and stereo are never changed.
      return channels > 2 && !isApi21Plus ? 2 : channels;
   }

   /**
    * Position in ms is (totalSampleCounter + playback head) / track rate * 1000. For example,
    * 44100 earlier samples plus a head of 22050 at 44100 Hz give 1.5 s, which returns 1500. A null
    * track or any exception gives 0.
    */
   protected static int getTrackPosition(long totalSampleCounter, AudioTrack track) {
      long position = 0L;
      if (track != null) {
         try {
            long playbackHeadPosition = (long)track.getPlaybackHeadPosition();
            long totalPlayedSample = totalSampleCounter + playbackHeadPosition;
            double playedSeconds = (double)totalPlayedSample / track.getSampleRate();
            position = Math.round(playedSeconds * 1000.0);
         } catch (Exception e) {
            PlayerLog.warn("BaseDecodeDataComponent", "getAudioTrackPosition", e);
            position = 0L;
         }
      }

      // The long is narrowed to int on return.
      return (int)position;
   }

   /**
    * Every track change, including null from release, is passed on to the TrackSink so it always
    * writes to the current track.
    */
   protected final void setAudioTrack(AudioTrack track) {
      this.audioTrack = track;
      this.trackSink.setTrack(track);
   }

   protected final void notifyEvent(int event, int extra) {
      // The last argument is always 0 on this path.
      this.callbacks.onEvent(this.owner, event, extra, 0);
   }

   static {
      isApi21Plus = Build.VERSION.SDK_INT >= 21;
      maxSampleRate = Build.VERSION.SDK_INT >= 23 ? 192000L : 48000L;
   }

   /**
    * Receives each track set through setAudioTrack and offers position, duration, write, seek and
    * event entry points keyed to that track.
    */
   interface TrackSink {
      long getPlaybackPosition();

      long getDuration();

      void setTrack(AudioTrack track);

      void onEvent(int event, int extra);

      int writeData(int length, byte[] data);

      int seekTo(int position);
   }
}

package com.tencent.qqmusicrecognition.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.CancellationSignal;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.audio.resample.ResampleStream;
import com.tencent.qqmusicrecognition.device.media.PCMUtils;

import e.f.j;
import e.g.b.k;
import e.n_2;
import e.q;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

@n_2(ahP = {1, 4, 1}, ahQ = "\0R\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\u0018\0 \u001c2\u00020\u0001:\u0001\u001cBM\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\n0\b\u0012\u0006\u0010\u000b\u001a\u00020\f\u0012\u0006\u0010\r\u001a\u00020\u000e\u0012\n\b\u0002\u0010\u000f\u001a\u0004\u0018\u00010\u0010\u00a2\u0006\u0002\u0010\u0011J2\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\t2\b\u0010\u0015\u001a\u0004\u0018\u00010\u00162\u0006\u0010\u0017\u001a\u00020\u00062\u0006\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u0019H\u0002J\b\u0010\u001b\u001a\u00020\u0013H\u0016R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\n0\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d", ahR = {"Lcom/tencent/qqmusicrecognition/media/ExtractRunnable;", "Ljava/lang/Runnable;", "inputFile", "Ljava/io/File;", "outputFile", "targetMimePrefix", "", "pair", "Lkotlin/Pair;", "Landroid/media/MediaExtractor;", "Landroid/media/MediaFormat;", "signal", "Landroid/os/CancellationSignal;", "callback", "Lcom/tencent/qqmusicrecognition/media/MediaFileExtractor$Callback;", "rangeUs", "Lkotlin/ranges/LongRange;", "(Ljava/io/File;Ljava/io/File;Ljava/lang/String;Lkotlin/Pair;Landroid/os/CancellationSignal;Lcom/tencent/qqmusicrecognition/media/MediaFileExtractor$Callback;Lkotlin/ranges/LongRange;)V", "decodeAudio", "", "mediaExtractor", "mediaCodec", "Landroid/media/MediaCodec;", "decodeFilePath", "sample", "", "channel", "run", "Companion", "app_release"})
public final class ExtractRunnable implements Runnable
{

	public ExtractRunnable(File inputFile, File outputFile, String targetMimePrefix, q<MediaExtractor, MediaFormat> pair, CancellationSignal signal, MediaFileExtractor.Callback callback, e.k.f_2 rangeUs)
	{
		k.j(inputFile, "inputFile");
		k.j(outputFile, "outputFile");
		k.j(targetMimePrefix, "targetMimePrefix");
		k.j(pair, "pair");
		k.j(signal, "signal");
		k.j(callback, "callback");
		this.inputFile = inputFile;
		this.outputFile = outputFile;
		this.targetMimePrefix = targetMimePrefix;
		this.extractorPair = pair;
		this.signal = signal;
		this.callback = callback;
		this.rangeUs = rangeUs;
	}

	private final void decodeAudio(MediaExtractor mediaExtractor, MediaCodec mediaCodec, String decodeFilePath, int sample, int channel) throws IOException
	{
		int sampleRate = sample;
		int channelCount = channel;
		System.currentTimeMillis();
		MediaFormat mediaFormat = mediaCodec.getOutputFormat();
		k.h(mediaFormat, "mediaCodec!!.outputFormat");
		if (mediaFormat.containsKey("bit-width"))
		{
			mediaFormat.getInteger("bit-width");
		}
		mediaCodec.start();
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		boolean isEndOfInput = false;
		boolean isEndOfOutput = false;
		File pcmFile = new File(decodeFilePath + ".pcm");
		File outputFile = new File(decodeFilePath);
		OutputStream fileOutputStream = new FileOutputStream(pcmFile);
		BufferedOutputStream outputStream = new BufferedOutputStream(fileOutputStream, 8192);
		while (!this.signal.isCanceled() && !isEndOfOutput)
		{
			try
			{
				int inputBufferIndex = isEndOfInput ? -1 : mediaCodec.dequeueInputBuffer(10000L);
				if(inputBufferIndex >= 0)
				{
					ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
					if(inputBuffer == null)
					{
						continue;
					}
					int sampleSize = mediaExtractor.readSampleData(inputBuffer, 0);
					boolean outOfRange = false;
					if(this.rangeUs != null)
					{
						long value = mediaExtractor.getSampleTime();
						long end = this.rangeUs.fjL;
						if(value > end)
						{
							outOfRange = true;
						}
					}
					boolean isEndOfSample = sampleSize < 0;
					long presentationTimeUs = 0;
					if(!outOfRange && !isEndOfSample)
					{
						presentationTimeUs = mediaExtractor.getSampleTime();
					} else {
						Logger.i(TAG, "[decodeAudio] outOfRange " + outOfRange + ", sampleEnd " + isEndOfSample);
						sampleSize = 0;
						isEndOfInput = true;
					}

					int flag = isEndOfInput ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0;
					mediaCodec.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, flag);
					if(!isEndOfInput)
					{
						mediaExtractor.advance();
					}
				} else {
					Logger.i(TAG, "[decodeAudio] inputBufferIndex equals or less than 0");
				}

				int outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 10000L);
				if(outputBufferIndex >= 0)
				{
					ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(outputBufferIndex);
					if(outputBuffer == null)
					{
						continue;
					}
					byte[] outData = new byte[info.size];
					outputBuffer.get(outData);
					outputBuffer.clear();
					mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
					if((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
					{
						Logger.i(TAG, "[decodeAudio] EOS in decoding");
						isEndOfOutput = true;
					}
					try {
						outputStream.write(outData);
					} catch(Exception e) {
						Logger.c("[decodeAudio] exception in writing data to resample byte array: ", (Throwable)e);
						throw e;
					}
				} else if(outputBufferIndex == -3) {
					Logger.e(TAG, "MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED [AudioDecoder]output buffers have changed.");
				} else if(outputBufferIndex == -2) {
					MediaFormat newOutputFormat = mediaCodec.getOutputFormat();
					k.h(newOutputFormat, "mediaCodec.outputFormat");
					if(newOutputFormat.containsKey("sample-rate"))
					{
						sampleRate = newOutputFormat.getInteger("sample-rate");
					}
					if(newOutputFormat.containsKey("channel-count"))
					{
						channelCount = newOutputFormat.getInteger("channel-count");
					}
					if(newOutputFormat.containsKey("bit-width"))
					{
						newOutputFormat.getInteger("bit-width");
					}
					Logger.e(TAG, "MediaCodec.INFO_OUTPUT_FORMAT_CHANGED [AudioDecoder]output format has changed to " + mediaCodec.getOutputFormat());
				}

			}
			catch(Exception e) {
				Logger.e(TAG, "[decodeAudio] exception in decoding audio ", (Throwable)e);
				mediaCodec.release();
				pcmFile.delete();
				outputStream.close();
				throw e;
			}
		}

		outputStream.close();
		mediaCodec.stop();
		mediaCodec.release();

		FileOutputStream wavOutputStream = null;
		try
		{
			byte[] pcmData = j.S(pcmFile);

			// downmix to mono, then resample to 8 kHz 16-bit
			byte[] wavBytes = PCMUtils.convertChannelNumber(channelCount, 1, 2, pcmData);

			ByteArrayInputStream wavInputStream = new ByteArrayInputStream(wavBytes);
			wavOutputStream = new FileOutputStream(outputFile);
			new ResampleStream((InputStream)wavInputStream, (OutputStream)wavOutputStream, sampleRate, 8000, 2, 2, 1, Integer.MAX_VALUE, 0.0, 0, true);
			wavInputStream.close();
		}
		finally
		{
			j.U(pcmFile);
			if (wavOutputStream != null)
			{
				wavOutputStream.close();
			}
		}
	}

	@Override
	public final void run()
	{
		if(!this.inputFile.isFile() || !this.inputFile.canRead())
		{
			this.callback.onError((Throwable)(new IOException("无法读取文件: " + this.inputFile.getAbsolutePath())));
			return;
		}
		MediaExtractor extractor = (MediaExtractor)this.extractorPair.first;
		MediaFormat track = (MediaFormat)this.extractorPair.second;
		int channelCount;
		MediaCodec mediaCodec = null;
		try
		{
			String mime = track.getString("mime");
			if (mime != null) {
				mediaCodec = MediaCodec.createDecoderByType(mime);
			}
			if (mediaCodec != null) {
				mediaCodec.configure(track, null, null, 0);
			}
		} catch (Exception e) {
			if (mediaCodec != null) {
				mediaCodec.release();
			}
			extractor.release();
			this.callback.onError((Throwable)(new IOException("error in initiating media codec")));
			return;
		}

		Logger.i(TAG, "file: " + this.inputFile + ", targetMimePrefix: " + this.targetMimePrefix + ", rangeUs: " + this.rangeUs + ", audioFormat: " + track);


		int sampleRate;
		try
		{
			sampleRate = track.getInteger("sample-rate");
			channelCount = track.getInteger("channel-count");
			long duration = track.getLong("durationUs");

			Logger.i(TAG, "[run] channelCount " + channelCount + ", sampleRate " + sampleRate);

			if((extractor.getTrackCount() == 1))
			{
				if(this.rangeUs == null)
				{
					this.outputFile.delete();
					j.a(this.inputFile, this.outputFile, false, 0, 6);
				}
				else
				{
					if(this.rangeUs.cQC == 0 && (this.rangeUs.fjL/1000) >= (duration/1000))
					{
						this.outputFile.delete();
						j.a(this.inputFile, this.outputFile, false, 0, 6);
					}
				}
			}
		} catch(Exception ex) {
			if (mediaCodec != null) {
				mediaCodec.release();
			}
			extractor.release();
			this.callback.onError((Throwable)ex);
			return;
		}

		if(this.rangeUs != null && this.rangeUs.cQC > 0)
		{
			Logger.i(TAG, "seekTo: " + this.rangeUs.cQC);
			extractor.seekTo(this.rangeUs.cQC, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
		}

		try
		{
			Logger.i(TAG, "[run] decode file path " + this.outputFile.getAbsolutePath());
			decodeAudio(extractor, mediaCodec, this.outputFile.getAbsolutePath(), sampleRate, channelCount);
		}
		catch(Throwable t)
		{
			this.callback.onError(t);
			return;
		}
		finally
		{
			try
			{
				extractor.release();
			}
			catch(Exception ex)
			{
				Logger.e(TAG, "[run] exception in releasing media extractor ", (Throwable)ex);
			}
		}

		this.callback.onSuccess(this.outputFile);
	}

	@n_2(ahP = {1, 4, 1}, ahQ = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", ahR = {"Lcom/tencent/qqmusicrecognition/media/ExtractRunnable$Companion;", "", "()V", "TAG", "", "app_release"})
	public static final class Companion
	{
		private Companion() {}

		public Companion(byte b1)
		{
			this();
		}
	}

	private static final String TAG = "ExtractRunnable";
	private final File inputFile;
	private final File outputFile;
	private final String targetMimePrefix;
	private final q<MediaExtractor, MediaFormat> extractorPair;
	private final CancellationSignal signal;
	private final MediaFileExtractor.Callback callback;
	public static final Companion companion = new Companion((byte) 0);
	private final e.k.f_2 rangeUs;
}

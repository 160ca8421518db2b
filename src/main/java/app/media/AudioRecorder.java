package app.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioRecord.OnRecordPositionUpdateListener;
import android.media.MediaRecorder;

import app.util2.FileUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * NewApi lint checks are suppressed for this whole class.
 */
@SuppressLint("NewApi")
public class AudioRecorder 
{
	/**
	 * The constructor leaves INITIALIZING or ERROR. setOutputPath and prepare need INITIALIZING,
	 * prepare moves to READY, start2 to RECORDING and stop to STOPPED. A call made in the wrong
	 * state sets ERROR.
	 */
	public enum RecorderState  
	{
		INITIALIZING, READY, RECORDING, ERROR, STOPPED
	} 
	
	/**
	 * create uses index 3, which is 8000 Hz.
	 */
	private static final int[] SAMPLE_RATES = {44100, 22050, 11025, 8000};
	
	private RandomAccessFile wavFile;
	
	private byte[] buffer;
	
	/**
	 * Counts the PCM bytes written after the 44-byte header. stop writes this into the header
	 * sizes.
	 */
	private int recordedBytes;
	private int bufferSize;
	private int periodFrames;
	
	private int audioSource;
	private int sampleRate;
	private int audioFormat;
	private int peakLevel;
	private int markerPosition;
	
	private short bitsPerSample;
	private short channelCount;
	
	private List<String> segmentPaths;
	private String outputPath;
	private AudioRecord audioRecord;
	public RecorderState state;
	
	private static Context appContext;
	
	public AudioRecorder(int audioSource, int sampleRate,
                             int channelConfig, int audioFormat) {
		segmentPaths = new ArrayList<>();
		
		audioRecord = null;
		peakLevel = 0;
		markerPosition = 0;

		try {
			if (audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
				bitsPerSample = 16;
			} else {
				bitsPerSample = 8;
			}

			if (channelConfig == AudioFormat.CHANNEL_IN_MONO) {
				channelCount = 1;
			} else {
				channelCount = 2;
			}

			this.audioSource = audioSource;
			this.sampleRate = sampleRate;
			this.audioFormat = audioFormat;
			// At 8000 Hz this is 960 frames per 120 ms. For 16-bit mono, bufferSize is 960 * 2 *
			// 16 * 1 / 8 = 3840 bytes, which is two periods.
			int frameSize = sampleRate * 120 / 1000; 			// frame size is 120ms
			periodFrames = frameSize;						// notification period in frames
			bufferSize = frameSize * 2 *
					bitsPerSample * channelCount / 8;

			if (bufferSize < AudioRecord.getMinBufferSize(sampleRate,
					channelConfig, audioFormat)) {		// Check to make sure bufferSize is not smaller
														// than the minimum allowed
				bufferSize = AudioRecord.getMinBufferSize(sampleRate,
						channelConfig, audioFormat);
				// Set frame period and timer interval accordingly
				periodFrames = bufferSize / (2 * bitsPerSample *
						channelCount / 8);
			}

			audioRecord = new AudioRecord(audioSource, sampleRate,
					channelConfig, audioFormat, bufferSize);

			// The constructor never throws, so callers must check state for ERROR.
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new Exception("AudioRecord initialization failed");
			}
			audioRecord.setRecordPositionUpdateListener(positionListener);
			audioRecord.setPositionNotificationPeriod(periodFrames);
			peakLevel = 0;
			outputPath = null;
			state = RecorderState.INITIALIZING;
		} catch (Exception e) {
			e.getMessage();
			state = RecorderState.ERROR;
		}
	}

	/**
	 * Stores the context statically, because mergeSegments needs it. create must run before
	 * mergeSegments.
	 */
	public static AudioRecorder create(Context context) {
		appContext = context.getApplicationContext();
		return new AudioRecorder(MediaRecorder.AudioSource.MIC, SAMPLE_RATES[3],
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
	}
	
	private OnRecordPositionUpdateListener positionListener = 
                           new OnRecordPositionUpdateListener() {

		@Override
		public void onMarkerReached(AudioRecord recorder) {
		}

		@Override
		public void onPeriodicNotification(AudioRecord recorder) {
			// Each notification starts a new thread. readAudioData is synchronized, so only one of
			// these threads reads and writes at a time.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					readAudioData();
				}
			}).start();
		}
		
	};
	
	/**
	 * Shares its lock with stop, so a write never interleaves with the header rewrite. Once
	 * STOPPED, late notifications do nothing to the closed file.
	 */
	private synchronized void readAudioData() {
		if (state == RecorderState.STOPPED) {
			return;
		}
		audioRecord.read(buffer, 0, buffer.length); 			// Fill buffer

		try {

			wavFile.write(buffer); 							// Write buffer to file
			recordedBytes += buffer.length;

			// peakLevel keeps the largest signed sample since the last reset, so negative
			// excursions are never counted.
			if (bitsPerSample == 16) {
				for (int i = 0; i < buffer.length / 2; i++) { 	// 16bit sample size
					int b1 = i * 2;
					int b2 = b1 + 1;
					short value = bytesToShort(buffer[b1], buffer[b2]);
					if (value > peakLevel)
						peakLevel = value;
				}
			} else {												// 8bit sample size
				for (int i = 0; i < buffer.length; i++) {
					if (buffer[i] > peakLevel) 
						peakLevel = buffer[i];
				}
			}
		} catch (Exception e) {
			// A notification that comes after stop and reset finds the file closed; only a failure
			// while recording ends the recording in ERROR.
			if (state == RecorderState.RECORDING) {
				audioRecord.stop();
				try {
					wavFile.close();
				} catch (IOException ignored) {
				}
				state = RecorderState.ERROR;
			}
		}
	}
	
	// Combines a little-endian byte pair into a 16-bit sample
	private short bytesToShort(byte b1, byte b2) {
		// The & 0xff stops sign extension of the low byte. For example, 0x34 and 0x12 give 0x1234,
		// which is 4660.
		return (short) ((b1 & 0xff) | (b2 << 8));
	}
	
	public void clearSegments() {
		if (segmentPaths != null && segmentPaths.size() != 0)
			segmentPaths.clear();
	}
	
	/**
	 * Deletes the files but keeps their paths. clearSegments empties the list.
	 */
	public void deleteSegments() {
		for (String path : segmentPaths) {
			File file = new File(path);
			if (file.exists())
				file.delete();
		}
	}

	/**
	 * Deletes every entry whose name does not end in ".mp3". File.delete fails on non-empty
	 * subdirectories, so those stay.
	 */
	public void deleteNonMp3Files(File path) {
		if(path != null) {
			if(path.exists() && path.isDirectory()) {
				File[] files = path.listFiles();
				for(int i=0; i<files.length; i++) {
					if(!files[i].getName().endsWith(".mp3"))
							files[i].delete();
				}
			}
		}
	}

	// Concatenates wav file segments into a single file.
	// The previous segments are deleted after the final file is created
	public File mergeSegments() {
		// The name carries the current milliseconds, so outFile.exists() is true only if that
		// exact name already exists.
		String outPath = FileUtils2.getFilePath(appContext,
				"audioRecorderEx", "merge" + System.currentTimeMillis() + ".mp3");
		File outFile = new File(outPath);

		// With no segments, the path is returned and no file is created.
		if (segmentPaths.size() == 0)
			return outFile;
		else if (outFile.exists()) {
			RandomAccessFile os = null;
			try {
			    os = new RandomAccessFile(outPath, "rw");
			    for (String segmentPath : segmentPaths) {
			        os.seek(outFile.length());
			        RandomAccessFile is = new RandomAccessFile(segmentPath, "rw");
			        // Skips each segment's 44-byte header, so only PCM data is appended.
			        is.seek(44); 								// Offset
			        byte[] buff = new byte[5 * 1024];
			        int size = 0;
			        while ((size = is.read(buff)) != -1)
			            os.write(buff, 0, size);
			        // Offset 4 gets length - 8 and offset 40 gets length - 44. A 1044-byte file
			        // gets 1036 and 1000.
			        os.seek(4);
			        os.writeInt(Integer.reverseBytes((int) os.length() + 36 - 44));
			        os.seek(40);
			        os.writeInt(Integer.reverseBytes((int) os.length() - 44));
			        is.close();
			    }
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
		        try {
		        	os.close();
		        } catch (Exception e) {
		        }
		    }
		} else {
			try {
				File segmentFile = new File(segmentPaths.get(0));
				if (!segmentFile.exists()) {
					return outFile;
				}
				// Move the first segment to the destination file
				segmentFile.renameTo(outFile);

				RandomAccessFile os = new RandomAccessFile(outPath, "rw");
				try {
					for (int i = 1; i < segmentPaths.size(); i++) {
						os.seek(os.length());
						RandomAccessFile is = new RandomAccessFile(segmentPaths.get(i), "rw");
						try {
							is.seek(44); 								// Offset
							byte[] buff = new byte[5 * 1024];
							int size = 0;
							while ((size = is.read(buff)) != -1)
								os.write(buff, 0, size);
							os.seek(4);
							os.writeInt(Integer.reverseBytes((int)os.length() + 36 - 44));
							os.seek(40);
							os.writeInt(Integer.reverseBytes((int)os.length() - 44));
						} finally {
							is.close();
						}
					}
				} finally {
					os.close();
				}
				if (segmentFile.exists())
					segmentFile.delete();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Delete the segment files
		deleteSegments();
		segmentPaths.clear(); 									// Clear the paths

		outFile.exists();
		segmentPaths.add(outFile.getAbsolutePath());

		return outFile;
	}
	
	// Prepares the recorder for use
	public void prepare() {
		try {
			if (state == RecorderState.INITIALIZING) {
				// setOutputPath must have been called before prepare.
				if ((audioRecord.getState() == AudioRecord.STATE_INITIALIZED) & (outputPath != null)) {

					// Writing file and wav header
					wavFile = new RandomAccessFile(outputPath, "rw");
					// Truncating keeps bytes from an earlier, longer file from trailing the new
					// data.
					wavFile.setLength(0);							// Clears the file
					// RandomAccessFile writes big-endian, so numeric fields are byte-reversed to
					// little-endian. The header totals 44 bytes, and stop and mergeSegments rely
					// on that.
					wavFile.writeBytes("RIFF");
					wavFile.writeInt(0);
					wavFile.writeBytes("WAVE");
					wavFile.writeBytes("fmt ");
					wavFile.writeInt(Integer.reverseBytes(16));		// Subchunk size 
					wavFile.writeShort(Short.reverseBytes((short) 1)); // Audio format (PCM)
					wavFile.writeShort(Short.reverseBytes(channelCount)); // Number of channels
					wavFile.writeInt(Integer.reverseBytes(sampleRate)); // Sample rate
					// Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
					wavFile.writeInt(Integer.reverseBytes(sampleRate *
							bitsPerSample * channelCount / 8));
					wavFile.writeShort(Short.reverseBytes((short) (channelCount
							* bitsPerSample / 8))); 				// Block align, NumberOfChannels*BitsPerSample/8
					wavFile.writeShort(Short.reverseBytes(bitsPerSample)); // Bits per sample
					wavFile.writeBytes("data");
					wavFile.writeInt(0); 							// Data chunk size not known yet, write 0
					// Holds one notification period. At 8000 Hz 16-bit mono, that is 960 * 16 / 8
					// * 1 = 1920 bytes.
					buffer = new byte[periodFrames * bitsPerSample / 8 * channelCount];
					state = RecorderState.READY;
				} else {
					state = RecorderState.ERROR;
				}
			} else {
				// Prepare outside INITIALIZING releases the AudioRecord, so this instance cannot
				// record again.
				release();
				state = RecorderState.ERROR;
			}
		} catch(Exception e) {
			e.getMessage();
			state = RecorderState.ERROR;
		}
	}
	
	/**
	 * From RECORDING this stops and finalizes the header, and from READY it deletes the prepared
	 * file. The AudioRecord is released in every case.
	 */
	public void release() {
		if (state == RecorderState.RECORDING) {
			stop();
		} else if (state == RecorderState.READY){
			try {
				wavFile.close(); 									// Remove prepared file
			} catch (IOException e) {
			}
			(new File(outputPath)).delete();
		}
		if (audioRecord != null) {
			audioRecord.release();
		}
	}
	
	// Resets the recorder to the INITIALIZING state 
	// unless it is in the ERROR state.  
	// In case of exceptions the class is set to 
	// the ERROR state.
	public void reset() {
		try {
			// ERROR is kept. Only a new instance leaves it.
			if (state != RecorderState.ERROR) {
                outputPath = null;
				peakLevel = 0;
				state = RecorderState.INITIALIZING;
			}
		} catch(Exception e) {
			state = RecorderState.ERROR;
		}
	}
	
	// Sets output file path, call directly after construction/reset.
	public void setOutputPath(String outputPath) {
		try {
			if (state == RecorderState.INITIALIZING) {
				this.outputPath = outputPath;
			}
		} catch(Exception e) {
			e.getMessage();
			state = RecorderState.ERROR;
		}
	}
	
	// Starts recording; the recorder must be in the READY state.
	public void start2() {
		if (state == RecorderState.READY) {
			recordedBytes = 0;
			
			audioRecord.startRecording();
			// This first buffer is neither written nor counted in recordedBytes.
			audioRecord.read(buffer, 0, buffer.length);
			state = RecorderState.RECORDING;
			// Each recorded path becomes a segment for mergeSegments.
			segmentPaths.add(outputPath);
		} else {
			state = RecorderState.ERROR;
		}
	}
	
	public void start() {
		start2();
	}

	// Stops recording and writes the data sizes into the wav header.
	// Calling it outside the RECORDING state sets the ERROR state.
	public synchronized void stop() {
		if (state == RecorderState.RECORDING) {

			audioRecord.stop();

			try {
				wavFile.seek(4); 									// Write size to RIFF header
				// RIFF size is 36 + data bytes. 1920 recorded bytes give 1956 here and 1920 at
				// offset 40.
				wavFile.writeInt(Integer.reverseBytes(36 + recordedBytes));

				wavFile.seek(40); 									// Write size to Subchunk2Size field
				wavFile.writeInt(Integer.reverseBytes(recordedBytes));

				wavFile.close();
				state = RecorderState.STOPPED;
			} catch(IOException e) {
				state = RecorderState.ERROR;
			}
		} else {
			state = RecorderState.ERROR;
		}
	}

}

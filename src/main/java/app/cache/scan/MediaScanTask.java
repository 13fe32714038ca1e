/*
 * Finds audio files on a worker thread and streams each one to a JunkScanCallback. The scan has
 * two phases: a walk of /sdcard/ and its direct subfolders for five file extensions, then a
 * MediaStore query of external audio rows. Each hit becomes a MYAUDIO MediaFile and is tagged by
 * classifyRecording against the folder table. It is then passed to publishProgress, which delivers
 * it on the UI thread through onProgressUpdate. After the scan, onPostExecute reports completion
 * for MEDIA_TYPE.AUDIO.
 */
package app.cache.scan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cloud.cleanjunksdk.task.JunkScanCallback;
import com.cm.plugincluster.junkengine.junk.bean.MediaFile;
import com.cm.plugincluster.junkengine.junk.engine.IJunkRequest;
import com.cm.plugincluster.junkengine.junk.engine.MEDIA_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 音频缓存扫描器
 * 
 */
public final class MediaScanTask extends AsyncTask<Object, MediaFile, Boolean> {
	/**
	 * Maps a path fragment to the extensions that mark a file under it as a recording; each value
	 * is the extensions joined together, and both are tested by substring, so a key such as record
	 * matches any path containing that text anywhere.
	 */
	public static final HashMap EXTENSIONS_BY_FOLDER = new HashMap() {
		{
			this.put("record", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("Record", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("\u5f55\u97f3", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/sounds", ".m4a");
			this.put("/Sounds", ".m4a");
			this.put("/TZoomer Calls", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/vluyin", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/mcr", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/\u5339\u8bfa\u66f9", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/CallService", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/callx", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/Eupheme", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/TotalRecall", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/Trigma", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/airvoice", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/voice360", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/\u8bed\u97f3\u5b9e\u5f55", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/androrec", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/Secretary", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/total_recall", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/Sanity", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/ACRCalls", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/call-spy", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/ultimatevr", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/voix", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/r10recording", ".wav");
			this.put("/myrecordings", ".mp3");
			this.put("/recoredingapp", ".wav");
			this.put("/\u679c\u51bb\u5f55\u97f3", ".mp3");
			this.put("/guodong", ".mp3");
			this.put("/radiorecord", ".mp3");
			this.put("/voice changer", ".wav");
			this.put("/FM Recording", ".ogg");
			this.put("/smartvoicerecorder", ".wav");
			this.put("/VoicePRO", ".mp3.wav");
			this.put("/EasyVoiceRecorder", ".wav");
			this.put("/voicerecorder", ".mp3.amr.wav.3gp.m4a");
			this.put("/RecForge", ".mp3.wav");
			this.put("/hifirecordings", ".mp3.wav.aac.m4a.");
			this.put("/my_sounds", ".3gp");
			this.put("/VirtualRecorder", ".pcm");
			this.put("/supervoicerecorder", ".mp3");
			this.put("/recordings/music recordings", ".mp3.wav");
			this.put("/finalrecord", ".wav");
			this.put("/Recorders", ".mp3");
			this.put("/parrot", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/SoomSoft/DaRecorder", ".mp3");
			this.put("/AsusSoundRecorder", ".mp3.amr.wav.ogg.aac.m4a.mrm");
			this.put("/sound_recorder", ".3gpp.amr.mp3");
			this.put("/Записанные звонки", ".amr");
			this.put("/audiorecorder", ".mp4");
		}
	};

	/**
	 * Sets audio type 1 when the path contains any key and that key's value contains the file's
	 * extension, otherwise 0. For /sdcard/Sounds/memo.m4a the extension is .m4a, the key /Sounds
	 * is in the path and its value holds .m4a, so the type is 1. A path with no dot is left
	 * untouched.
	 */
	public static void classifyRecording(MediaFile mediaFile) {
		String path = mediaFile.getPath();
		int tempIdx = path.lastIndexOf(".");
		if (tempIdx >= 0) {
			String ext = path.substring(tempIdx);
			Iterator extIt = MediaScanTask.EXTENSIONS_BY_FOLDER.keySet().iterator();
			boolean isRecord = false;
			while(extIt.hasNext()) {
				String folder = (String)extIt.next();
				// HashMap order does not matter because the first hit only sets a flag; indexOf is
				// case-sensitive, so record and Record are separate keys.
				if ((path.indexOf(folder) >= 0) && (((String) MediaScanTask.EXTENSIONS_BY_FOLDER.get(folder)).indexOf(ext) >= 0)) {
					isRecord = true;
					break;
				}
			}
			if (isRecord) {
				mediaFile.setAudioType(1);
			} else {
				mediaFile.setAudioType(0);
			}
		}
	}

	/**
	 * 上下文
	 */
	public Context context;
	
	/**
	 * 扫描进度回调接口
	 */
	public JunkScanCallback callback;
	
	/**
	 * Set to title by the constructor and used both in the projections and when reading each row.
	 */
	public String titleColumn;
	
	
	/**
	 * Keeps the context for the content resolver and the callback for results; a null callback
	 * makes the UI-thread hooks do nothing.
	 */
	public MediaScanTask(Context context, JunkScanCallback callabck) {
		this.titleColumn = "title";
		this.context = context;
		this.callback = callabck;
	}
	
	/**
	 * Always returns true: an exception in the folder walk skips the MediaStore phase, and one
	 * while reading rows ends that loop early, but neither changes the result.
	 */
	@SuppressLint("InlinedApi")
	public final Boolean scanAudioFiles() {
		Boolean result;
		Cursor cursor = null;
		try {
				// 遍历SD卡根目录及其一级子目录，找到音频文件
				List<String> audioTypeList = new ArrayList<String>();
				// Tested with endsWith; none of these is a suffix of another, so each file is
				// published at most once per walk.
				audioTypeList.add(".mp3");
				audioTypeList.add(".3gpp");
				audioTypeList.add(".wav");
				audioTypeList.add(".aac");
				audioTypeList.add(".ogg");
				
				File file = new File("/sdcard/");
				File[] fileList = file.listFiles();
				// listFiles returns null when the path cannot be listed, which is treated as an
				// empty folder.
				for (File fileDir : fileList != null ? fileList : new File[0]) {
					// 如果当前文件是文件夹，列出文件夹下面的文件（不递归）
					if (fileDir.isFile()) {
						for (String type : audioTypeList) {
							if (fileDir.getPath().endsWith(type)) {
								String audioPath = fileDir.getPath();
								MediaFile mediaFile = new MediaFile(IJunkRequest.EM_JUNK_DATA_TYPE.MYAUDIO);
								mediaFile.setPath(audioPath);
								classifyRecording(mediaFile);
								mediaFile.setSize(fileDir.length());
								mediaFile.setMimeType("audio/*");
								mediaFile.setMediaType(2);
								String title = fileDir.getName();
								mediaFile.setTitle(title);
								mediaFile.setDuration(0);
								String artist = "";
								mediaFile.setArtist(artist);
								// Each publish waits 50 ms first, so 20 files take at least one
								// second; unlike the MediaStore phase, this one publishes even
								// when callback is null.
								Thread.sleep(50);
								publishProgress(mediaFile);
								
							}
						}
					} else {
						// Lists one level below the root entry without recursing; a null listing
						// becomes an empty array.
						File[] listFiles = fileDir.listFiles();
						for (File file1 : listFiles != null ? listFiles : new File[0]) {
							if (file1.isFile()) {
								for (String type : audioTypeList) {
									if (file1.getPath().endsWith(type)) {
										String audioPath = file1.getPath();
										MediaFile mediaFile = new MediaFile(IJunkRequest.EM_JUNK_DATA_TYPE.MYAUDIO);
										mediaFile.setPath(audioPath);
										classifyRecording(mediaFile);
										mediaFile.setSize(file1.length());
										mediaFile.setMimeType("audio/*");
										mediaFile.setMediaType(2);
										String title = file1.getName();
										mediaFile.setTitle(title);
										mediaFile.setDuration(0);
										String artist = "";
										mediaFile.setArtist(artist);
										Thread.sleep(50);
										publishProgress(mediaFile);
										
									}
								}
							}
						}
					}
				}
			
				
				// Pre-Android 10 projection: the first entry carries a distinct prefix, while rows
				// are read back by the plain name _data.
				String[] columns = new String[] { "distinct _data", "mime_type", "_size", "artist", titleColumn, "duration" };
				// The provider returns only rows whose size is above zero.
				String selection = "_size > 0";
				int API = Build.VERSION.SDK_INT;
				// From Android 10 the projection reads _ID beside _data.
				if (API >= Build.VERSION_CODES.Q) {
					columns = new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.ARTIST, titleColumn, MediaStore.MediaColumns.DURATION};

				}
				cursor = context.getContentResolver().query(MediaStore.Audio.Media.getContentUri("external"), columns, selection, null, null);
				int count = 0;
				if (cursor != null) {
					count = cursor.getCount();
				}
				// A failure on any row is printed and stops the loop; rows already published stay
				// delivered.
				try {
					while (cursor != null && cursor.moveToNext()) {
						String path;
						// The path is the _data file path; only a row without one takes the content
						// Uri's path, which for id 42 ends in "/external/file/42".
						if (API >= Build.VERSION_CODES.Q) {
							long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
							// Content Uri from the files table and the row id, used only as the
							// fallback path.
							Uri audioUri = Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), id + "");
							path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
							path = TextUtils.isEmpty(path) ? audioUri.getPath() : path;
						}else{
							path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
						}
						// Rows pointing at files no longer on disk are skipped.
						File file2 = new File(path);
						if (file2.exists() == false) {
							continue;
						}
						long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
						String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mime_type"));
						String artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
						String title = cursor.getString(cursor.getColumnIndexOrThrow(titleColumn));
						long duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
						// A missing artist, or the literal <unknown>, is replaced with the fixed
						// tag string.
						if (TextUtils.isEmpty(artist) || artist.equals("<unknown>")) {
							artist = "junk_tag_audio_manager_unknown_artist";
						}
						if (TextUtils.isEmpty(title)) {
							// Takes the file name without its extension. For
							// /sdcard/Music/song.mp3 the last separator is at 13 and the dot at
							// 18, giving song. For /sdcard/a.b/track the dot comes before the
							// separator, so track is kept whole.
							title = path.substring(path.lastIndexOf(File.separatorChar) + 1, path.lastIndexOf(".") > path.lastIndexOf(File.separatorChar) ? path.lastIndexOf(".") : path.length());
						}
						
						MediaFile mediaFile = new MediaFile(IJunkRequest.EM_JUNK_DATA_TYPE.MYAUDIO);
						mediaFile.setPath(path);
						classifyRecording(mediaFile);
						mediaFile.setSize(size);
						mediaFile.setMimeType(mimeType);
						mediaFile.setMediaType(2);
						mediaFile.setTitle(title);
						mediaFile.setDuration(duration);
						mediaFile.setArtist(artist);
						// In this phase the pause and the publish happen only when a callback is
						// set.
						if (callback != null) {
							Thread.sleep(50);
							publishProgress(mediaFile);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			
			result = true;
		} catch (Exception ex) {
			ex.getLocalizedMessage();
			result = true;
		} finally {
			// Closes the cursor on every path out of the method; a failure to close is ignored.
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e2) {
				// 关闭失败时忽略
			}
		}
		return result;
	}
	
	/**
	 * Runs on the UI thread after the scan and reports completion without inspecting result.
	 */
	@Override
	public final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (callback != null) {
			callback.onMediaFileJunkScanSucceed(MEDIA_TYPE.AUDIO);
		}
	}
	
	/**
	 * Each publishProgress call passes one file, so only values[0] is forwarded.
	 */
	@Override
	public final void onProgressUpdate(MediaFile... values) {
		super.onProgressUpdate(values);
		if (callback != null) {
			callback.onMediaFileJunkEmitOne(MEDIA_TYPE.AUDIO, values[0]);

		}
	}
	
	/**
	 * The params are ignored; the whole scan runs here on the background thread.
	 */
	@Override
	public final Boolean doInBackground(Object... params) {
		return scanAudioFiles();
	}

}

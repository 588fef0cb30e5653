/*
 * Runs an in-app update: a dialog shows the version notes, free space is checked, an APK is
 * downloaded on a background thread, and the system installer is opened. The constructor measures
 * external and internal storage, clears the old download folder and picks where the APK goes. The
 * download thread writes the shared progress and cancel fields and posts message codes to a
 * Handler that updates the progress dialog and starts the install on its own thread. Call
 * setUpdateListener and setAutoCheck before showUpdateDialog, because the listener and the button
 * label are read from that point on.
 */
package com.jr.wangzai.moshou.utils.StringUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.ConfigDataEntity;
import com.jr.wangzai.moshou.view.dialog.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {

	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;

	/**
	 * Message codes posted by the download thread; the cancel code is sent when the user's cancel
	 * flag ends the read loop.
	 */
	private final static int DOWNLOAD_CANCEL = 3;

	private static final int DOWNLOAD_FAILD = 4;

	/* 记录进度条数量 */
	private int progress;
	/* 是否取消更新 */
	private boolean cancelUpdate = false;

	private Context mContext;
	/* 更新进度条 */
	private ProgressBar mProgress;
	/**
	 * Assigned only in showDownloadDialog, so progress messages must not arrive before that dialog
	 * is built.
	 */
	private TextView finishedRateTv;
	/**
	 * When true, the right-hand button reads "退出" and closes the activity and the process instead
	 * of letting the user skip.
	 */
	private boolean isForceUpdate = false;
	private String versionDesc = "";

	/**
	 * Free and total sizes in whole MB, filled by readSDCard; they stay 0 when external storage is
	 * not mounted.
	 */
	private long sdTotalSize = 0, sdAvailSize = 0;

	/**
	 * Set by readSDCard when external storage is mounted; it decides both the download location
	 * and which folder deleteFile clears.
	 */
	private boolean sdCardIs = false;

	/**
	 * Size of the internal data partition in whole MB, filled by readSystem and used when there is
	 * no mounted external storage.
	 */
	private long syTotalSize = 0, syAvailSize = 0;

	private File updateDir = null;
	private File updateFile = null;

	private BaseDialog downloadDialog;
	Dialog noticeDialog;
	private UpdateEventListener updateListener = null;
	/**
	 * 是否为自动检测升级
	 */
	private boolean isAutoCheck = true;

	public interface UpdateEventListener {
		public void handleEndEvent(boolean checkSuccess);
	}

	/**
	 * Handler() binds to the Looper of the thread that builds this object, so the manager must be
	 * created on the UI thread for these view updates to be valid.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				finishedRateTv.setText("已下载：" + progress + "%");
				break;
			case DOWNLOAD_FINISH:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAILD:
				downloadDialog.dismiss();
				erroShow("下载失败！");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * readSDCard must run before deleteFile, because deleteFile reads sdCardIs to choose between
	 * external storage and the cache folder.
	 */
	public UpdateManager(Context context, String versionDesc,
			boolean verforce) {
		this.mContext = context;
		this.versionDesc = versionDesc;
		this.isForceUpdate = verforce;
		this.progress = 0;
		readSDCard();
		readSystem();
		deleteFile();
		//apk 名称
		String app_name_title = "xinketong";

		
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			sdCardIs = true;
			updateDir = new File(Environment.getExternalStorageDirectory(),
					mContext.getResources().getString(R.string.localApkPath));
			updateFile = new File(updateDir.getPath(), app_name_title + ".apk");
		} else {
			// In this branch the folder is under the cache dir, but the APK itself is written
			// directly into the cache dir and not into that folder.
			updateDir = new File(mContext.getCacheDir(), mContext
					.getResources().getString(R.string.localApkPath));
			updateFile = new File(mContext.getCacheDir(), app_name_title
					+ ".apk");
			Log.e("手机", updateFile + "");
		}
	}

	/**
	 * Right-hand label: forced update gives "退出", a manual check gives "取消", and an automatic
	 * check gives "跳过".
	 */
	public void showUpdateDialog() {
        String rightBtnStr = "退出";
		if (!this.isForceUpdate) {
			if (!this.isAutoCheck) {
				rightBtnStr = "取消";
			} else {
				rightBtnStr = "跳过";
			}
		}
        BaseDialog alterDiag = BaseDialog.getDialog(this.mContext,"程序升级", Html.fromHtml(this.versionDesc),"更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				if (sdCardIs) {
					// Sizes are whole MB and the test is strict, so exactly 40 MB free (40 > 40 is
					// false) shows the error instead of downloading.
					if (sdAvailSize > 40L) {
						showDownloadDialog();
					} else {
						erroShow("SD卡剩余" + sdAvailSize
								+ "MB,不足以安装该程序。请调整出足够空间，再尝试安装。");
					}
				} else if (syAvailSize > 40L) {
					showDownloadDialog();
				} else {
					erroShow("手机内存剩余" + syAvailSize
							+ "MB,不足以安装该程序。请调整出足够空间，再尝试安装。");
				}
			}
        },rightBtnStr,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
                if (isForceUpdate) {
                    ((Activity) mContext).finish();
                    System.exit(0);
                } else if (updateListener != null) {
                    updateListener.handleEndEvent(isForceUpdate);
                }
			}
		});
		// With both cancel paths off, the user can only close the dialog through one of its two
		// buttons.
		alterDiag.setCanceledOnTouchOutside(false);
		alterDiag.setCancelable(false);
		alterDiag.show();
	}

	public void disMissUpdateDialog() {
		if (noticeDialog != null && noticeDialog.isShowing()) {
			noticeDialog.dismiss();
		}
	}

	/**
	 * The progress views are looked up before downloadApk starts the thread, so the first DOWNLOAD
	 * message finds them assigned.
	 */
	private void showDownloadDialog() {
		downloadDialog = new BaseDialog(this.mContext);
		downloadDialog.setDialogTitleView(null);
		View view = LayoutInflater.from(this.mContext).inflate(R.layout.download_dialog_bg, null);
        finishedRateTv = (TextView) view.findViewById(R.id.finishedrate);
        finishedRateTv.setText("已下载：0%");
		mProgress = (ProgressBar) view.findViewById(R.id.progressbar);

		TextView cancelBtn = (TextView) view.findViewById(R.id.dialog_cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				downloadDialog.dismiss();
				cancelUpdate = true;
				deleteFile();
				((Activity) mContext).finish();
				System.exit(0);
				if (updateListener != null) {
					updateListener.handleEndEvent(isForceUpdate);
				}
			}
		});
		downloadDialog.setDialogContentView(view);
		downloadDialog.setCancelable(false);
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();
		downloadApk();
	}
    private BaseDialog mErrorBackDialog = null;


	/**
	 * Pressing OK dismisses the dialog and reports the end of the flow to the listener, passing
	 * isForceUpdate.
	 */
	private void erroShow(String value) {
        mErrorBackDialog = BaseDialog.getDialog(this.mContext,"温馨提示：", value,"确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mErrorBackDialog.dismiss();
				if (updateListener != null) {
					updateListener.handleEndEvent(isForceUpdate);
				}
			}
		});
		mErrorBackDialog.show();
		mErrorBackDialog.setCanceledOnTouchOutside(false);
		mErrorBackDialog.setCancelable(false);
	}

	/**
	 * Resets the flag first so that a cancel from an earlier attempt does not stop this download
	 * at once.
	 */
	private void downloadApk() {
		cancelUpdate = false;
		new downloadApkThread().start();
	}

	/**
	 * 下载文件线程
	 *
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			boolean downloadSuccessed = true;
			try {
				if (!updateDir.exists()) {
					updateDir.mkdirs();
				}
				// If the file already exists this returns false, and the FileOutputStream below
				// truncates it anyway.
				updateFile.createNewFile();

				URL url = new URL(ConfigDataEntity.APP_DOWNLOAD_URL);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestProperty("User-Agent", "PacificHttpClient");
				conn.connect();
				// The length is -1 when the server sends no length, and in that case progress
				// stays at 0 until the download ends.
				int length = conn.getContentLength();

				is = conn.getInputStream();
				fos = new FileOutputStream(updateFile);

				int count = 0;
				byte[] buf = new byte[1024];
				int numread;
				do {
					numread = is.read(buf);
					// The loop ends at end of stream (-1), on a zero-byte read, or as soon as
					// cancelUpdate is set by the UI thread.
					if ((numread > 0) && !cancelUpdate) {
						fos.write(buf, 0, numread);
					} else {
						break;
					}
					count += numread;
					// Float math avoids integer overflow of count*100; for example, 51200 of
					// 102400 bytes gives 50. The cap below keeps the value at 100 if more bytes
					// arrive than the stated length.
					progress = length > 0 ? (int) (count * 100.0F / length) : 0;
					progress = progress > 100 ? 100 : progress;
					// One message is posted per chunk of up to 1 KB read, so the UI can receive
					// many updates for a large file.
					mHandler.sendEmptyMessage(DOWNLOAD);
				} while (numread > 0);

			} catch (MalformedURLException e) {
				downloadSuccessed = false;
				e.printStackTrace();
			} catch (IOException e) {
				downloadSuccessed = false;
				e.printStackTrace();
			} catch (Exception e) {
				downloadSuccessed = false;
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				if (is != null) {
					try {
						is.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			// 文件关闭后再通知结果
			if (downloadSuccessed && !cancelUpdate) {
				mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
			} else if (downloadSuccessed && cancelUpdate) {
				mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
			} else {
				mHandler.sendEmptyMessage(DOWNLOAD_FAILD);
			}
		}
	}

	/**
	 * If the file is missing, this returns without calling the listener.
	 */
	private void installApk() {
		if (!updateFile.exists()) {
			return;
		}
		Uri uri = Uri.fromFile(updateFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// setFlags replaces all flags, so this branch does not add FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri apkUri =
					FileProvider.getUriForFile(mContext, "com.jr.wangzai.moshou.fileprovider", updateFile);//在AndroidManifest中的android:authorities值
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Log.e("TGP", "installApk: ======" );
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
		}
		// The activity is started only when some app can handle the APK type, which avoids
		// ActivityNotFoundException.
		if (mContext.getPackageManager().queryIntentActivities(intent, 0)
				.size() > 0) {
			mContext.startActivity(intent);
		}

		// The listener is told true whether or not an installer was actually started.
		if (updateListener != null) {
			updateListener.handleEndEvent(true);
		}

	}

	/**
	 * Clears the contents of the localApkPath folder on whichever storage sdCardIs selects.
	 */
	private void deleteFile() {
		File filedelete;
		if (sdCardIs) {
			filedelete = new File(Environment.getExternalStorageDirectory(),
					mContext.getResources().getString(R.string.localApkPath));
		} else {
			filedelete = new File(mContext.getCacheDir(), mContext
					.getResources().getString(R.string.localApkPath));
		}
		if (filedelete.exists()) {
			Log.e("Fils", "删掉文件");
			delete(filedelete);
		}
	}

	/**
	 * Converts blocks to whole MB with integer division; for example, 1000 blocks of 4096 bytes
	 * give 4,096,000 bytes, which is 4000 KB and then 3 MB.
	 */
	private void readSDCard() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			sdCardIs = true;
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long BLOCK_SIZE = sf.getBlockSize();
			long BLOCK_COUNT = sf.getBlockCount();
			long AVAIL_COUNT = sf.getAvailableBlocks();
			this.sdTotalSize = (BLOCK_COUNT * BLOCK_SIZE / 1024 / 1024);
			this.sdAvailSize = (AVAIL_COUNT * BLOCK_SIZE / 1024 / 1024);
			Log.e("SD", "block大小:" + BLOCK_SIZE + ",block数目:" + BLOCK_COUNT
					+ ",总大小:" + sdTotalSize + "MB");
			Log.e("SD", "可用的block数目：:" + AVAIL_COUNT + ",剩余空间:" + sdAvailSize
					+ "MB");
		}
	}

	private void readSystem() {
		File root = Environment.getDataDirectory();
		StatFs sf = new StatFs(root.getPath());
		long BLOCK_SIZE = sf.getBlockSize();
		long BLOCK_COUNT = sf.getBlockCount();
		long AVAIL_COUNT = sf.getAvailableBlocks();
		this.syTotalSize = (BLOCK_COUNT * BLOCK_SIZE / 1024 / 1024);
		this.syAvailSize = (AVAIL_COUNT * BLOCK_SIZE / 1024 / 1024);
		Log.e("手机", "" + root);
		Log.e("手机", "block大小:" + BLOCK_SIZE + ",block数目:" + BLOCK_COUNT
				+ ",总大小:" + syTotalSize + "MB");
		Log.e("手机", "可用的block数目：:" + AVAIL_COUNT + ",可用大小:" + syAvailSize
				+ "MB");
	}

	/**
	 * Recurses into folders but deletes only regular files, so the folders themselves, including
	 * the one passed in, stay in place.
	 */
	public void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
		}
	}

	public void setUpdateListener(UpdateEventListener updateListener) {
		this.updateListener = updateListener;
	}

	/**
	 * This changes only the label of the right-hand button in showUpdateDialog; it does not change
	 * what the button does.
	 */
	public void setAutoCheck(boolean isAutoCheck) {
		this.isAutoCheck = isAutoCheck;
	}
}

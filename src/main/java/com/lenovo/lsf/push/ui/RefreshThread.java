/*
 * Keeps download progress notifications current for as long as ProgressBarManager.refreshing is
 * set. Each cycle reads every download entry and its cached record and updates the ProgressInfo of
 * each visible, unfinished entry. It posts a notification only when the status, network label or
 * progress has changed. Messages with a resource URI are first shown through MagicNotifyUtil, and
 * the standard progress layout is used if that fails. Cycles are 3 s apart, and the loop stops
 * itself once no task remains.
 */
package com.lenovo.lsf.push.ui;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.lenovo.lsf.push.message.PushMessage;
import com.lenovo.lsf.push.log.PushLog;
import com.lenovo.lsf.push.registry.AppUtil;
import com.lenovo.lsf.push.registry.FileUtil;
import com.lenovo.lsf.push.ui.download.DownloadDb;
import com.lenovo.lsf.push.ui.download.DownloadEntry;
import com.lenovo.lsf.push.ui.download.DownloadRecord;

final class RefreshThread extends Thread {
	// <editor-fold defaultstate="collapsed" desc="members">
	final ProgressBarManager manager;

	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="constructor">
	RefreshThread(ProgressBarManager manager) {
		this.manager = manager;
	}

	// </editor-fold>

	@Override
	public final void run() {
		// The lock is held across the whole loop and released only by the timed wait below, which
		// is when other threads can get in to call startRefresh or stopRefresh.
		synchronized (manager.lock) {
			try {
				while (manager.refreshing) {
					DownloadDb db = DownloadDb.getInstance(manager.context);
					CacheStore cache = CacheStore.getInstance(manager.context);

					boolean hasTask = false;
					for (DownloadEntry entry : db.getAll()) {
						// Hidden entries and finished downloads get no notification and do not
						// keep the thread alive.
						if (!entry.visible
								|| "STATUS_SUCCESSFUL".equals(entry.status)) {
							continue;
						}

						try {
							DownloadRecord record = cache.getRecord(entry.id);
							// An entry counts as a task once its record lookup returns, even with
							// no record yet, so polling goes on until a record appears.
							hasTask = true;
							if (record != null && record.soFarBytes >= 0) {
								String netType;
								// A network value of 1 labels the task as wifi-only, and any other
								// value as wifi or mobile.
								if (entry.network == 1) {
									netType = "仅在wifi网络下载";
								} else {
									netType = "在wifi和移动网络下载";
								}

								String status = "";
								// Record statuses map to Chinese labels, and an unknown status
								// gives an empty label.
								String s = record.status;
								if ("STATUS_FAILED".equals(s)) {
									status = "等待重试";
								} else if ("STATUS_NOT_EXIST".equals(s)) {
									status = "任务不存在";
								} else if ("STATUS_PAUSED".equals(s)) {
									status = "等待网络中";
								} else if ("STATUS_RUNNING".equals(s)) {
									status = "下载中";
								} else if ("STATUS_SUCCESSFUL".equals(s)) {
									status = "下载成功";
								}

								// get/add/update taskInfo
								ProgressInfo info = manager.getTask(entry.id);

								// A task seen for the first time gets a ProgressInfo that stays in
								// the manager's map until cancelTask removes it. High-priority
								// tasks get a dismissible notification and others do not.
								if (info == null) {
									info = new ProgressInfo(manager);
									info.taskId = entry.id;
									info.notifId = entry.notifId;
									info.title = entry.title;
									info.flags = Notification.FLAG_NO_CLEAR;
									if (entry.highPriority) {
										info.flags = Notification.FLAG_AUTO_CANCEL;
									}

									// This intent carries the task id and CLEAR_PROGRESS, and it
									// becomes the notification's delete intent below.
									info.intent = AppUtil
											.createIntent(
													manager.context,
													"com.lenovo.lsf.intent.internal.CLEAR_NOTIF");
									info.intent.putExtra(
											"fbid",
											info.taskId);
									info.intent
											.putExtra(
													"eventName",
													"CLEAR_PROGRESS");

									manager.tasks.put(entry.id, info);
								}

								// update it
								int oldPercent = (int) (info.percent * 1000);
								boolean needToRefresh = true;

								// The total is taken from the record only while it is still
								// unknown. If the record has no positive total either, nothing is
								// redrawn and nothing is divided by it.
								if (info.totalBytes <= 0) {
									info.totalBytes = record.totalBytes;
									if (info.totalBytes <= 0) {
										needToRefresh = false;
									}
								}

								if (needToRefresh) {
									info.soFarBytes = record.soFarBytes;
									info.percent = (float) info.soFarBytes
											/ (float) info.totalBytes;
									int newPercent = (int) (info.percent * 1000);
									// Redraws happen only on a visible change: going from 0.4561
									// to 0.4569 keeps 456, so with the same status and network
									// nothing is posted.
									if (info.status.equals(status)
											&& newPercent == oldPercent
											&& netType.equals(info.net)) {
										needToRefresh = false;
									} else {
										info.net = netType;
										info.status = status;
									}
								}

								// update view
								if (needToRefresh) {
									Context context = manager.context;
									DisplayManager displayManager = DisplayManager
											.getInstance(context);
									PushMessage msg = displayManager
											.getMessage(info.taskId);
									if (msg != null) {
										if (!TextUtils.isEmpty(msg.resUri)) {
											// A null imgState means the image notification has not
											// been tried yet. Success sets it to end, and the
											// standard view is skipped from then on. Failure sets
											// force_show, which matches neither branch, so every
											// later cycle draws the standard view.
											if (info.imgState == null) {
												info.imgPath = FileUtil
														.getPath(info.taskId
																+ "_i");

												// writing the status file may block.
												manager.writeStatusToFile(info);

												boolean show = MagicNotifyUtil
														.sendMagicNotification(
																context,
																info.notifId,
																"type_progress_bar",
																msg,
																info.title,
																"",
																null,
																info.intent,
																info.flags,
																4);

												if (show) {
													info.imgState = "end";
													hasTask = true;
													continue;
												} else {
													info.imgState = "force_show";
												}

											} else if (info.imgState
													.equals("end")) {
												// img notif already shown,
												// update status to file only.
												manager.writeStatusToFile(info);
												hasTask = true;
												continue;
											}
										}

										String pkg = context.getPackageName();
										Notification n = new Notification(
												android.R.drawable.stat_sys_download,
												info.title,
												System.currentTimeMillis());

										n.contentView = new RemoteViews(pkg,
												manager.resIds.layoutId);
										n.flags = info.flags;

										n.contentView
												.setImageViewResource(
														manager.resIds.imageId,
														android.R.drawable.stat_sys_download);

										// The big icon replaces the default download icon only if
										// icon.png decodes from the message's resource directory.
										if (msg.bigIcon != null) {
											DisplayManager
													.getInstance(context);
											String resDir = DisplayManager
													.getResDir(msg.id);
											Bitmap bmp = BitmapFactory
													.decodeFile(resDir
															+ "icon.png");
											if (bmp != null) {
												n.contentView
														.setImageViewBitmap(
																manager.resIds.imageId,
																bmp);
											}
										}

										// The bar's maximum is 100 and it takes the truncated
										// percentage, so 0.4567 gives 45.
										n.contentView.setProgressBar(
												manager.resIds.barId, 100,
												(int) (100 * info.percent),
												false);
										n.contentView.setTextViewText(
												manager.resIds.titleId,
												info.title);
										n.contentView.setTextViewText(
												manager.resIds.netId,
												info.net);
										n.contentView.setTextViewText(
												manager.resIds.statusId,
												info.status);
										n.contentView
												.setTextViewText(
														manager.resIds.percentId,
														"("
																+ info.soFarBytes
																/ 1024
																+ "/"
																+ info.totalBytes
																/ 1024 + "KB)");

										// The delete intent is built from info.intent, so
										// dismissing the notification sends CLEAR_PROGRESS with
										// the task id.
										n.deleteIntent = DisplayManager
												.getInstance(context)
												.buildServicePendingIntent(
														info.intent);

										manager.notificationManager.notify(
												info.notifId, n);
									}
								}
							}

							hasTask = true;

						} catch (RuntimeException e) {
							PushLog.e(manager.context, "ProgressBarManager",
									"doRefresh: e=" + e);
							// A runtime failure on one entry cancels that task's notification,
							// files and state without starting DisplayService, and the loop moves
							// on to the next entry.
							manager.cancelTask(entry.id, false);
						}
					}
					if (hasTask) {
						try {
							// The wait releases the lock for up to 3 s, and then the while
							// condition checks refreshing again.
							manager.lock.wait(3000L);
						} catch (InterruptedException e) {
							PushLog.e(manager.context, "ProgressBarManager",
									"doRefresh: e=" + e);
						}
					} else {
						PushLog.d(manager.context, "ProgressBarManager",
								"doRefresh : no tasks.");
						// stopRefresh reenters the lock this thread already holds and clears
						// refreshing, which ends the while loop.
						manager.stopRefresh();
					}
				}
			} catch (RuntimeException e) {
				PushLog.e(manager.context, "ProgressBarManager", "e:" + e);
			}
		}
	}
}

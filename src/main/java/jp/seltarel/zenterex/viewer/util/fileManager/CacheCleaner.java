/*
 * Deletes downloaded episode folders under the user's external storage path, resets their download
 * status in the episode database, and measures how much space those folders take. Callers start a
 * background DeleteTask directly or through DeleteWaitingDialog, whose button sets the task's
 * abort flag. The task chooses which episodes to delete from its DeleteTaskType, removes their
 * files and hands one DeleteResult to its listener on the main thread. Folders are found two
 * levels deep: product folders under the user path, then the entries inside each.
 * CacheSizeCalculator walks those same episode folders on its own thread and posts the byte count
 * to the main looper.
 */
package jp.seltarel.zenterex.viewer.util.fileManager;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.view.SafeToast;
import jp.seltarel.zenterex.vo.product.ProductEpisode;

public class CacheCleaner {

    public interface ResultListener {
        void onDeleteFinished(DeleteResult result);
    }

    /**
     * Count-based cleanup keeps this many episodes and selects the rest from the front of the
     * database list; with 25 rows the first 5 are selected.
     */
    static final int MAX_EPISODE_COUNT = 20;
    static final double CACHE_SIZE_FACTOR = 7.0;

    /**
     * 24 * 60 * 60 * 1000 milliseconds; the age rule multiplies it by 7 to get a cutoff
     * 604,800,000 ms before now.
     */
    static final long ONE_DAY_MILLIS = 86400000L;
    /**
     * 100 MiB expressed in bytes, 104,857,600.
     */
    static final double CACHE_SIZE_LIMIT = 100.0 * 1024 * 1024;

    /**
     * 삭제 동작 처리
     */
    public static void startDeleteTask(Context context, DeleteTaskType taskType, ResultListener result) {
        // Both ids stay 0 on this path, so DELETE_FILE_UPDATED finds no episode and ends with
        // NO_TASK; the per-episode types need startDeleteTaskForEpisode.
        new DeleteTask(context, result).execute(taskType);

    }

    /**
     * DELETE_FILE_UPDATED only acts when both ids are above 0, and DELETE_PRODUCT_PREVIEW builds
     * its single target from these ids.
     */
    public static void startDeleteTaskForEpisode(Context context, DeleteTaskType taskType, ResultListener result, long productId, long productEpisodeId) {
        new DeleteTask(context, result, productId, productEpisodeId).execute(taskType);

    }

    /**
     * Flattens the entries one level below every product folder into one list. Returns null, not
     * an empty list, when no product folder exists; product entries that are not directories are
     * skipped, but the collected children are not checked for being directories.
     */
    public static List<File> getEpisodeFolders(Context context) {

        List<File> episodeFolderList = getProductFolders(context);

        List<File> episodesPath = null;

        if (episodeFolderList != null && episodeFolderList.size() > 0) {
            episodesPath = new ArrayList<>();
            for (File episodePath : episodeFolderList) {

                if (episodePath != null && episodePath.isDirectory()) {
                    File[] dirs = FileManagerUtil.listSubContents(episodePath);

                    if (dirs != null && dirs.length > 0) {
                        for (File folder : dirs) {
                            episodesPath.add(folder);
                        }
                    }
                }
            }
        }

        return episodesPath;

    }

    public static List<File> getProductFolders(Context context) {
        File folders = new File(String.valueOf(FileManagerUtil.getExternalUserPath(context)));

        //작품 폴더
        File[] productFolders = FileManagerUtil.listSubContents(folders);

        // Stays null when the listing fails or is empty, so every caller must null-check before
        // iterating.
        List<File> episodesFolder = null;

        if (productFolders != null && productFolders.length > 0) {
            episodesFolder = new ArrayList<>();
            for (File path : productFolders) {
                episodesFolder.add(path);
            }
        }

        return episodesFolder;

    }

    /**
     * The dialog starts the deletion itself once its view is created, so the caller only supplies
     * the type and an optional success callback. Nothing happens if the activity is null or
     * already finishing.
     */
    public static void showDeleteWaitingDialog(final AppCompatActivity activity, final DeleteTaskType taskType, final DeleteWaitingDialog.DeleteFinishedListener deleteFinishListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        DeleteWaitingDialog dialog = DeleteWaitingDialog.newInstance(taskType);
        dialog.setDeleteFinishedListener(deleteFinishListener);
        // The platform FragmentManager is needed because this dialog extends
        // android.app.DialogFragment, not the AndroidX one.
        dialog.show(activity.getFragmentManager(), "Delete_Waiting_Dialog");


    }

    /**
     * Shows the waiting view, owns the DeleteTask it starts, and receives that task's result as
     * its ResultListener before dismissing itself.
     */
    public static class DeleteWaitingDialog extends DialogFragment implements ResultListener {

        protected Button confirmButton;

        protected TextView messageView;

        DeleteTaskType taskType;
        DeleteTask deleteTask;
        private DeleteFinishedListener finishedListener;


        /**
         * The task type travels in the arguments bundle, which the framework restores when the
         * fragment is re-created.
         */
        static DeleteWaitingDialog newInstance(DeleteTaskType taskType) {
            DeleteWaitingDialog fragment = new DeleteWaitingDialog();
            Bundle args = new Bundle();

            args.putSerializable("task_type", taskType);

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onDeleteFinished(DeleteResult result) {
            // The task can finish after the activity is gone; then no toast is shown and the
            // dialog is not dismissed here.
            Activity activity = getActivity();

            if (activity == null || activity.isFinishing()) {
                return;
            }

            // SUCCESS and NO_TASK both fall to the last branch, so the success toast and onSuccess
            // fire even when nothing was selected for deletion.
            if (DeleteResult.ERROR == result) {
                SafeToast.makeText(activity, activity.getText(R.string.common_error_message), Toast.LENGTH_SHORT).show();
            } else if (DeleteResult.ABORT == result) {
                SafeToast.makeText(activity, activity.getText(R.string.setting_delete_cache_abort), Toast.LENGTH_SHORT).show();
            } else {
                SafeToast.makeText(activity, activity.getText(R.string.setting_delete_cache_success), Toast.LENGTH_SHORT).show();

                if (finishedListener != null) {
                    finishedListener.onSuccess();
                }

            }

            // Allowing state loss lets the dismissal go through even if the result arrives after
            // the activity has saved its state.
            dismissAllowingStateLoss();
        }


        /**
         * 삭제 작업 콜백 셋팅
         */
        public void setDeleteFinishedListener(DeleteFinishedListener callback) {
            finishedListener = callback;
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Back and outside taps cannot close the dialog; the only way out is a finished task,
            // with the button requesting an early stop.
            setCancelable(false);
            setStyle(STYLE_NO_FRAME, R.style.AppTheme_Transparent);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            Bundle args = getArguments();
            if (args != null) {
                // With no arguments taskType stays null; doInBackground then matches no type and
                // returns NO_TASK.
                taskType = (DeleteTaskType) args.getSerializable("task_type");
            }

            View view = inflater.inflate(R.layout.common_fragment_delete_task_waiting_dialog, container, false);

            messageView = (TextView) view.findViewById(R.id.textview_download_dialog);

            confirmButton = (Button) view.findViewById(R.id.button_download_dialog);
            // The button does not dismiss anything; it only raises the abort flag, which the
            // delete loops check before each next item, so the dialog closes when ABORT comes
            // back. If the last item is already underway the task can still report SUCCESS or
            // ERROR.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteTask != null) {
                        deleteTask.setUserAbortion(true);
                    }
                }
            });

            // Each call of onCreateView creates and runs a new DeleteTask, stored so the button
            // can reach it.
            deleteTask = new DeleteTask(getActivity(), this);
            deleteTask.execute(taskType);


            return view;
        }

        /**
         * 삭제 Task 작업 완료후 실행할 콜백
         */
        public interface DeleteFinishedListener {
            void onSuccess();
        }
    }

    /**
     * Runs the selection and deletion in doInBackground off the main thread and hands the result
     * to the listener from onPostExecute on the main thread. abortRequested is volatile so a write
     * from the UI thread is seen by the worker loop.
     */
    private static class DeleteTask extends AsyncTask<DeleteTaskType, Void, DeleteResult> {
        Context context;
        ResultListener listener;
        volatile boolean abortRequested;
        /**
         * Both ids default to 0 and are read only by DELETE_FILE_UPDATED and
         * DELETE_PRODUCT_PREVIEW.
         */
        long productId = 0;
        long productEpisodeId = 0;

        public DeleteTask(Context context, ResultListener listener) {
            this.context = context;
            this.listener = listener;
            this.abortRequested = false;
        }

        public DeleteTask(Context context, ResultListener listener, long productId, long productEpisodeId) {
            this.context = context;
            this.listener = listener;
            this.abortRequested = false;
            this.productEpisodeId = productEpisodeId;
            this.productId = productId;
        }

        /**
         * For each episode it first resets the download status, then deletes the episode folder. A
         * failed status update marks ERROR and skips that episode's files; a failed file delete
         * marks ERROR but the loop goes on. An abort returns ABORT at once, replacing any earlier
         * ERROR, and an empty or null list gives NO_TASK.
         */
        private DeleteResult deleteEpisodeList(DeleteTaskType taskType, List<ProductEpisode> episodeList) {

            DeleteResult deleteResult = DeleteResult.SUCCESS;

            if (episodeList != null && episodeList.size() != 0) {

                for (ProductEpisode episode : episodeList) {

                    if (abortRequested) {
                        return DeleteResult.ABORT;
                    }

                    try {
                        // DELETE_FILE_UPDATED deletes only the files and leaves the episode's
                        // database status as it is.
                        if (taskType != CacheCleaner.DeleteTaskType.DELETE_FILE_UPDATED) {
                            ProductEpisode.updateDownloadStatus(episode.getProductId(), episode.getEpisodeId(), ProductEpisode.DownloadStatus.EMPTY);
                        }
                    } catch (Exception ex) {
                        deleteResult = DeleteResult.ERROR;
                        continue;
                    }

                    // The folder is located by product id and episode.getId(), while the status
                    // update above uses getEpisodeId().
                    boolean fileDelete = FileManagerUtil.deleteFileTreeAt(FileManagerUtil.getEpisodePath(context, String.valueOf(episode.getProductId()), String.valueOf(episode.getId())));

                    if (!fileDelete)
                        deleteResult = DeleteResult.ERROR;
                }
            } else {
                deleteResult = DeleteResult.NO_TASK;
            }

            return deleteResult;
        }

        /**
         * Used for DELETE_ALL, it works from folders on disk instead of database rows. Each
         * folder's last path segment is parsed as a database id, the matching row is reset and
         * removed from the map, and the folder is deleted whether or not a row matched. A name
         * that is not a number marks ERROR and leaves that folder in place. Rows still in the map
         * afterwards have no folder on disk and are reset too.
         */
        private DeleteResult deleteProductWithPathList(List<File> episodeList, Map<Long, ProductEpisode> dbEpisodeMap) {

            DeleteResult deleteResult = DeleteResult.SUCCESS;

            if (episodeList != null && episodeList.size() != 0) {


                for (File episodeFolder : episodeList) {

                    if (abortRequested) {
                        deleteResult = DeleteResult.ABORT;
                        break;
                    }
                    try {
                        //데이터 초기화
                        String[] folderArray = episodeFolder.getAbsolutePath().split("/");
                        if (folderArray != null && folderArray.length > 2) {

                            String val = folderArray[folderArray.length - 1];
                            if (!TextUtils.isEmpty(val)) {
                                try {
                                    if (dbEpisodeMap != null) {
                                        Long key = Long.valueOf(val);
                                        ProductEpisode dbEpisode = dbEpisodeMap.get(key);
                                        if (dbEpisode != null) {
                                            ProductEpisode.updateDownloadStatus(dbEpisode.getProductId(), dbEpisode.getEpisodeId(), ProductEpisode.DownloadStatus.EMPTY);
                                            // Removing matched rows leaves only rows without a
                                            // folder for the final reset loop below.
                                            dbEpisodeMap.remove(key);
                                        }
                                    }
                                } catch (NumberFormatException ex) {
                                    deleteResult = DeleteResult.ERROR;
                                    LogUtil.logWarning("test deleteProductWithPathList exception:" + ex.getMessage());
                                    continue;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        deleteResult = DeleteResult.ERROR;
                        LogUtil.logWarning("test deleteProductWithPathList exception:" + ex.getMessage());
                        continue;
                    }

                    // Reached both for matched and unmatched numeric folders, and for empty names,
                    // so stray folders are removed as well.
                    boolean fileDelete = FileManagerUtil.deleteFileTree(episodeFolder);

                    if (!fileDelete)
                        deleteResult = DeleteResult.ERROR;
                }

                //전체 삭제시 DB에 다운로드 되어있지만 파일은 삭제된 회차들 제거
                if (!abortRequested && dbEpisodeMap != null && dbEpisodeMap.size() > 0) {
                    for (Map.Entry<Long, ProductEpisode> item : dbEpisodeMap.entrySet()) {
                        if (item != null) {
                            ProductEpisode episode = item.getValue();
                            if (episode != null) {
                                try {
                                    ProductEpisode.updateDownloadStatus(episode.getProductId(), episode.getEpisodeId(), ProductEpisode.DownloadStatus.EMPTY);
                                } catch (Exception ex) {
                                    deleteResult = DeleteResult.ERROR;
                                }
                            }
                        }
                    }
                }
            } else {
                deleteResult = DeleteResult.NO_TASK;
            }

            return deleteResult;
        }

        /**
         * Deletes trial episode folders without touching any database status. The cached trial
         * list in UserManager2 is cleared after the loop, even when the loop stopped on ABORT or
         * saw an ERROR.
         */
        private DeleteResult deleteVolumeTrialEpisodeList(List<ProductEpisode> episodeList) {
            LogUtil.logDebug("!!!!! deleteVolumeTrialEpisodeList !!!!!");
            DeleteResult deleteResult = DeleteResult.SUCCESS;

            if (episodeList != null && episodeList.size() != 0) {

                for (ProductEpisode episode : episodeList) {

                    if (abortRequested) {
                        deleteResult = DeleteResult.ABORT;
                        break;
                    }

                    boolean fileDelete = FileManagerUtil.deleteFileTreeAt(FileManagerUtil.getEpisodePath(context, String.valueOf(episode.getProductId()), String.valueOf(episode.getId())));

                    if (!fileDelete)
                        deleteResult = DeleteResult.ERROR;
                }
                UserManager2.getInstance().clearVolumeTrialDownloadFileCachedList();

            } else {
                deleteResult = DeleteResult.NO_TASK;
            }

            return deleteResult;
        }

        private List<File> loadEpisodeFolders() {
            return CacheCleaner.getEpisodeFolders(context);
        }

        /**
         * Selects the leading size - 20 entries in the order the list arrives; with 23 entries it
         * returns indexes 0 to 2. At 20 or fewer it returns an empty list.
         */
        private List<ProductEpisode> getDeleteEpisodesByCountList(List<ProductEpisode> dbEpisodeList) {

            List<ProductEpisode> episodeList = new ArrayList<>();


            if (dbEpisodeList != null && dbEpisodeList.size() > 0) {
                int size = dbEpisodeList.size();
                LogUtil.logDebug("test : getDeleteEpisodesByCountList : candidateSize:" + size + ", MAX_EPISODE_COUNT:" + MAX_EPISODE_COUNT);

                if (size > MAX_EPISODE_COUNT) {

                    int num = size - MAX_EPISODE_COUNT;

                    for (int i = 0; i < num; i++) {
                        episodeList.add(dbEpisodeList.get(i));
                    }
                }
            }

            return episodeList;
        }

        private List<ProductEpisode> getDeleteEpisodesByDayList(List<ProductEpisode> dbEpisodeList) {

            List<ProductEpisode> episodeList = new ArrayList<>();

            if (dbEpisodeList != null && dbEpisodeList.size() > 0) {

                // An episode last read exactly seven days ago sits on the cutoff and is selected,
                // because the check below is less-than-or-equal.
                long day7Millis = System.currentTimeMillis() - (ONE_DAY_MILLIS * 7);

                for (ProductEpisode episode : dbEpisodeList) {

                    if (episode.getLastReadAt().getTime() <= day7Millis) {
                        episodeList.add(episode);
                    }

                }
            }

            return episodeList;
        }

        /**
         * Keys rows by getId(), the same value that deleteProductWithPathList parses from folder
         * names.
         */
        private Map<Long, ProductEpisode> getEpisodeMapFromDb() {
            Map<Long, ProductEpisode> dbEpisodeMap = new HashMap<>();
            List<ProductEpisode> dbEpisodes = ProductEpisode.findAll();

            for (ProductEpisode episode : dbEpisodes) {
                dbEpisodeMap.put(new Long(episode.getId()), episode);
            }
            return dbEpisodeMap;
        }

        @Override
        protected DeleteResult doInBackground(DeleteTaskType... params) {

            // Only the first argument is read.
            DeleteTaskType taskType = params[0];

            //모든 에피소드 삭제
            if (taskType == DeleteTaskType.DELETE_ALL) {
                // DELETE_ALL returns early, before the database list is loaded for the other
                // types.
                List<File> fileList = loadEpisodeFolders();
                Map<Long, ProductEpisode> episodeMap = getEpisodeMapFromDb();
                return deleteProductWithPathList(fileList, episodeMap);
            }


            // Every type below starts from the full episode table.
            List<ProductEpisode> dbEpisodeList = ProductEpisode.findAll();


            List<ProductEpisode> episodeList = null;

            //7일 경과 에피소드 삭제
            if (taskType == DeleteTaskType.DELETE_BY_DAY) {
                episodeList = getDeleteEpisodesByDayList(dbEpisodeList);
            }

            //20개 Over Count 에피소드 삭제
            else if (taskType == DeleteTaskType.DELETE_BY_COUNT) {
                episodeList = getDeleteEpisodesByCountList(dbEpisodeList);
            }

            //전체 삭제 (기간 + 건부수)
            else if (taskType == DeleteTaskType.DELETE_ALL_AUTO_DELETE_TARGET) {
                episodeList = new ArrayList<>();

                //건부수 삭제
                List<ProductEpisode> countEpisodeList = getDeleteEpisodesByCountList(dbEpisodeList);
                for (ProductEpisode episode : countEpisodeList) {
                    dbEpisodeList.remove(episode);
                }

                List<ProductEpisode> dayEpisodeList = getDeleteEpisodesByDayList(dbEpisodeList);

                episodeList.addAll(countEpisodeList);
                episodeList.addAll(dayEpisodeList);
            } else if (taskType == DeleteTaskType.DELETE_FILE_UPDATED) {
                // Without two positive ids, or when no row matches, episodeList stays null and the
                // task returns NO_TASK.
                if (productId > 0 && productEpisodeId > 0) {
                    ProductEpisode episode = ProductEpisode.findEpisode(productId, productEpisodeId);

                    if (episode != null) {
                        episodeList = new ArrayList<>();
                        episodeList.add(episode);
                    }
                }
            }
            //볼륨체험판 전용 삭제
            else if (taskType == DeleteTaskType.DELETE_VOLUME_TRIAL_FILE) {
                episodeList = new ArrayList<>();

                try {
                    ArrayList<String> fileList = UserManager2.getInstance().getVolumeTrialDownloadFileCachedList();
                    if (fileList != null && fileList.size() > 0) {
                        for (String arr : fileList) {
                            if (StringUtils.isNullOrEmpty(arr)) {
                                continue;
                            }
                            // Each cached entry holds a product id and a second id separated by
                            // "@"; "12@34" becomes product 12 with episode id 34. An entry without
                            // "@" or with a non-numeric part throws, and the outer catch ends the
                            // loop there, keeping the episodes already collected.
                            String[] info = arr.split("@");
                            if (info != null && info[0] != null && info[1] != null) {
                                long productId = Long.parseLong(info[0]);
                                long productPriceId = Long.parseLong(info[1]);

                                // The episode object only carries the two ids for the delete step
                                // and is not written to the database here.
                                ProductEpisode episode = new ProductEpisode();
                                episode.setProductId(productId);
                                episode.setEpisodeId(productPriceId);
                                episodeList.add(episode);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            } else if (taskType == DeleteTaskType.DELETE_PRODUCT_PREVIEW) {
                // Builds one target from the task's ids, so this type deletes a single folder and
                // resets that episode's status.
                ProductEpisode episode = new ProductEpisode();
                episode.setProductId(productId);
                episode.setEpisodeId(productEpisodeId);
                episodeList = new ArrayList<>();
                episodeList.add(episode);

            }

            if (episodeList != null && episodeList.size() > 0) {

                // Trial files go to their own method, which deletes folders without updating any
                // download status.
                if (taskType == DeleteTaskType.DELETE_VOLUME_TRIAL_FILE) {
                    return deleteVolumeTrialEpisodeList(episodeList);
                } else {
                    return deleteEpisodeList(taskType, episodeList);
                }
            } else {
                return DeleteResult.NO_TASK;
            }
        }

        @Override
        protected void onPostExecute(DeleteResult deleteResult) {
            // Runs on the main thread, so the listener may touch views; with no listener the
            // result is dropped.
            super.onPostExecute(deleteResult);
            LogUtil.logDebug("test : Delete onPostExecute : result:" + deleteResult.name());
            if (listener != null) {
                listener.onDeleteFinished(deleteResult);
            }
        }


        /**
         * Called from the UI thread; the delete loops read the flag between items.
         */
        public void setUserAbortion(boolean userAbortion) {
            this.abortRequested = userAbortion;
        }


    }


    /**
     * Sums the byte size of all episode folders on a background thread and posts it to the
     * SizeListener on the main thread. -1 means cancelled and -2 means the walk threw. Each start
     * uses a fresh single-thread executor that is shut down right after submit, so its thread ends
     * once the run finishes.
     */
    public static class CacheSizeCalculator implements Runnable {

        /**
         * Both sentinels are negative, so they cannot collide with a real size, which is at least
         * 0.
         */
        private static final int CANCELLED_RESULT = -1;
        private static final int FAILED_RESULT = -2;

        private volatile boolean cancelled;

        private Context context;
        private SizeListener listener;

        /**
         * Cancel is checked between folders and once more after the loop, because folderSize
         * returns a partial total rather than a sentinel when cancelled mid-walk.
         */
        private long calculateSize(Context context) {

            try {
                List<File> episodeFolderList = CacheCleaner.getEpisodeFolders(context);

                long size = 0;

                if (episodeFolderList != null) {
                    for (File request : episodeFolderList) {
                        if (cancelled) {
                            return CANCELLED_RESULT;
                        }

                        size = size + folderSize(request);
                    }
                }


                if (cancelled) {
                    return CANCELLED_RESULT;
                }

                return size;

            } catch (Exception ex) {
                return FAILED_RESULT;
            }

        }

        /**
         * Adds up the files in the folder and its subfolders. A cancel stops the count early; the
         * caller then gives -1.
         */
        private long folderSize(File folder) {
            long total = 0;
            File[] files = folder.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (cancelled) {
                        return total;
                    }
                    if (f.isFile()) {
                        total = total + f.length();
                    } else {
                        total = total + folderSize(f);
                    }
                }
            }
            return total;
        }

        /**
         * cancel() sets the stored listener to null and a later start() replaces it, so a result
         * posted by an older run no longer matches and is dropped.
         */
        private void deliverResult(final SizeListener listener, final long size) {

            if (listener != this.listener) {
                return;
            }

            listener.onSizeCalculated(size);
        }


        /**
         * A run already in progress keeps the listener it captured and still posts, but
         * deliverResult drops that result since the stored listener is now null.
         */
        public void cancel() {
            listener = null;
            cancelled = true;
            context = null;
        }

        /**
         * start resets cancelled, so an earlier run still going resumes counting; its result is
         * delivered only if the same listener object is registered again.
         */
        public void start(final Context context, SizeListener listener) {
            this.context = context;

            this.listener = listener;
            this.cancelled = false;
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(this);
            executor.shutdown();
        }

        @Override
        public void run() {
            // The listener is captured before the long walk so a later cancel cannot null it
            // mid-run; deliverResult does the filtering instead.
            final SizeListener returnListener = listener;
            final long size = calculateSize(context);

            if (returnListener != null) {
                final CacheSizeCalculator object = this;
                // Posting to the main looper makes onSizeCalculated run on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        object.deliverResult(returnListener, size);
                    }
                });
            }
        }


        public interface SizeListener {
            public void onSizeCalculated(long size);
        }

    }

    public static enum DeleteTaskType {
        DELETE_ALL, // 데이터 초기화
        DELETE_BY_DAY, // 기간 초과 삭제 : 7일, 1주일
        DELETE_BY_COUNT, // 폴더 건수 초과 삭제 : 20 건 초과
        DELETE_ALL_AUTO_DELETE_TARGET, //자동 삭제 처리 DELETE_BY_DAY + DELETE_BY_COUNT
        DELETE_FILE_UPDATED, //업데이트 되어서 삭제 되어야 하는 파일들 삭제 처리 1건
        DELETE_VOLUME_TRIAL_FILE, //체험판 전용 삭제
        /**
         * Deletes the single episode folder named by the task's ids and resets that episode's
         * download status.
         */
        DELETE_PRODUCT_PREVIEW
    }

    /**
     * ERROR wins over SUCCESS once any item fails, ABORT reports a user stop, and NO_TASK means
     * nothing was selected.
     */
    public static enum DeleteResult {
        ERROR,
        ABORT,
        SUCCESS,
        NO_TASK
    }


}

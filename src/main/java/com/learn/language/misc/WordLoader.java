/*
 * Runs one database query on an executor thread and hands the list to a ResultCallback on the
 * thread that created the loader. Set the mode, and wordId or query as that mode needs, before
 * submitting the loader. Errors are printed, and the list, empty unless a query had already
 * returned, is still delivered.
 */
package com.learn.language.misc;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import com.learn.language.database.WordDao;
import com.learn.language.model.WordItem;

public class WordLoader implements Runnable {

    private Context context;
    private ResultCallback listener;
    private Handler handler;
    private int wordId;
    private String query;
    private ExecutorService executor;


    public WordLoader(Context context, ExecutorService executor) {
        this.context = context;
        // A context that implements ResultCallback becomes the listener by default, and
        // setListener can replace it.
        if (context instanceof ResultCallback)
            this.listener = (ResultCallback) context;
        // The no-argument Handler binds to the creating thread's Looper, so the loader must be
        // built on a thread that has one.
        this.handler = new Handler();
        this.executor = executor;
    }

    /**
     * Selects which query load() runs; values without a case load an empty list.
     */
    private int mode = 1;

    private void load() {

        ArrayList<? extends WordItem> resultList = new ArrayList<>();
        WordDao dao = new WordDao(context);

        try {
            dao.resetDatabase();
            dao.openDatabase();

            // Modes 7 and 8 read query; modes 2, 3 and 6 read wordId; modes 1 and 4 need neither.
            switch (mode) {
                case 1:
                    resultList = dao.getCategories();
                    break;
                case 2:
                    resultList = dao.getSubCates(wordId);
                    break;
                case 7:
                    resultList = dao.getWordsBySubIds(query);
                    break;
                case 8:
                    resultList = dao.getExamplesByIds(query);
                    break;
                case 3:
                case 6:
                    resultList = dao.getWordsBySub(wordId);
                    break;
                case 4:
                    resultList = dao.getFavorites();
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                dao.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        deliver(resultList);
    }

    private void deliver(final ArrayList<? extends WordItem> resultList) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, so a listener cleared before then receives nothing.
                if (listener != null)
                    listener.onResults(resultList);
            }
        });
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    @Override
    public void run() {
        load();
        // Shutdown lets tasks already submitted finish but rejects new ones, so the executor
        // cannot be reused after this load.
        if (executor != null)
            executor.shutdown();
    }

}

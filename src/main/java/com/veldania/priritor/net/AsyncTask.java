package com.veldania.priritor.net;

/**
 * The app's background task, run as {@link android.os.AsyncTask}.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}

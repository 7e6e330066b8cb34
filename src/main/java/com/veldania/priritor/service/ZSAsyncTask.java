package com.veldania.priritor.service;

import android.os.AsyncTask;

/**
 * Background task of the app's services, run as {@link AsyncTask}.
 */
public abstract class ZSAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}

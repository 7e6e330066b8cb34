/*
 * Singleton that drives registered TickerIf callbacks from one TickTimer and keeps the offset
 * between the local and server clocks. Callbacks are stored by id as weak references, so
 * registering one does not keep it alive. A cleared entry stays in the map and is skipped on each
 * tick. Every tick hands each live callback the server-corrected time and its own data.
 */
package com.veldania.priritor.live.utils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TickerManager
{
    private static TickerManager ourInstance = new TickerManager();

    private HashMap<String, WeakReference<TickerIf>> timedMods;

    private long mServerTime = System.currentTimeMillis();
    private       long        SHICHA = 0;        // 本机和服务器的时间差

    public long getServerTime()
    {
        // Returns the value last passed to setServerTime, or the construction time; it does not
        // advance by itself.
        return mServerTime;
    }

    private final TickTimer timer;
    public void stop(){
    	timer.cancel();
    }
    public void start(){
    	// Restarts the timer only when callbacks are registered and it is not already running.
    	if(!timedMods.isEmpty() && !timer.isRunning())
            timer.start();
    }

    public void setServerTime(long time)
    {
        mServerTime = time;
        // Stores server minus local time; e.g. server 1,000,500 ms while local reads 1,000,000
        // gives 500, so a later local reading of 1,002,000 yields a fixed time of 1,002,500.
        SHICHA = time - System.currentTimeMillis();
    }


    /**
     * @return 获取服务器同步后的系统时间
     */
    public long getFixedTime()
    {
    	return System.currentTimeMillis() + SHICHA;
    }

    public static TickerManager getInstance()
    {
        return ourInstance;
    }

    private TickerManager() {
        timedMods = new HashMap<>();
        timer = new TickTimer(this);
    }

    /**
     * 在这里统一调用回调函数，tick
     */
    private void onTick()
    {
        Collection<WeakReference<TickerIf>> mods = timedMods.values();

        for (WeakReference<TickerIf> ref : mods)
        {
            TickerIf cb = ref.get();
            if(cb != null){
                cb.tick(getFixedTime(),cb.data);
            }
        }
    }


    public void addTimer(String id, TickerIf tf)
    {
        // The timer starts only for the first registration; a repeated id replaces the earlier
        // callback.
        if (timedMods.isEmpty() && !timer.isRunning())
        {
            timer.start();
        }

        timedMods.put(id,new WeakReference<>(tf));
    }

    public void removeTimer(TickerIf tf)
    {
        for (Map.Entry<String, WeakReference<TickerIf>> entry : timedMods.entrySet()) {
            if(tf.equals(entry.getValue().get())){
                timedMods.remove(entry.getKey());
                // Leaving the loop right after the removal avoids iterating a map that has just
                // changed.
                break;
            }
        }

        if (timedMods.isEmpty())
        {
            timer.cancel();
        }
    }

    public void destroy(){
        timedMods.clear();
        timer.cancel();
    }

    public void removeTimer(String id)
    {
    	try{
    		// Unlike removeTimer(TickerIf), this never cancels the timer, even when the map
    		// becomes empty.
    		timedMods.remove(id);
    	}catch (Exception e){}
    }

    /**
     * 定时任务接口
     */
    public static abstract class TickerIf<T>
    {
        T data;

        public TickerIf(T t)
        {
            data = t;
        }

        public abstract void tick(long time, T data);
    }

    private static class TickTimer extends MCountDownTimer
    {
        private final TickerManager mManager;

        public TickTimer(TickerManager m)
        {
            // 倒计时1天
            super(24 * 60 * 60 * 1000, 1000);
            mManager = m;
        }

        @Override
        public void onTick(long l)
        {
            mManager.onTick();
        }

        @Override
        public void onFinish()
        {
        }
    }
}

/*
 * Wraps a lazily created, process-wide cached thread pool, which starts threads as needed and
 * reuses idle ones. execute runs a task with no result, and submit returns a Future for it.
 */
package com.quavoto.plugins.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool {
    ExecutorService service = null ;
    private static ThreadPool threadPool;
    private ThreadPool(){
        service =  Executors.newCachedThreadPool();
    }

    public static synchronized ThreadPool getThreadPool(){
        if( threadPool == null ){
            threadPool = new ThreadPool();
        }
        return threadPool;
    }

    public void execute(Runnable runnable){
        // Locks on the singleton, which is non-null here because an instance is reachable only
        // through getThreadPool.
        synchronized (threadPool){
            service.execute(runnable);
        }
    }

    public Future submit(Runnable runnable){
        synchronized (threadPool){
            return service.submit(runnable);
        }
    }
}

/*
 * Lazily created singleton that tracks live activities and services in two synchronized lists;
 * components register with put and unregister with remove. When a remove leaves both lists empty,
 * the process ends through System.exit(0). A new component must therefore be put before the last
 * registered one is removed, or the app exits. closeAllRunningTask finishes each tracked activity
 * but does not take it out of the list.
 */
package com.jr.wangzai.moshou.utils.StringUtil;

import android.app.Activity;
import android.app.Service;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RunningActivityTask
{
    private List<Activity> runningTaskList ;
    private List<Service> runningServiceList ;
    
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static RunningActivityTask instance = null;
    
    public static RunningActivityTask getInstance()
    {
        if(null == instance)
        {
            synchronized (RunningActivityTask.class)
            {
                if(null == instance)
                {
                    instance = new RunningActivityTask();
                }
            }
        }
        return instance;
    }
    
    private RunningActivityTask()
    {
        // Each single add, remove or size call is synchronized on its list.
        runningTaskList = Collections.synchronizedList(new LinkedList<Activity>());
        runningServiceList = Collections.synchronizedList(new LinkedList<Service>());
    }
    
    /**
     * @return the list of running activities
     */
    public List<Activity> getRunningTask()
    {
        // Returns the tracked list itself, so changes made by callers alter the tracking directly.
        return this.runningTaskList;
    }
    /**
     * @return the list of running services
     */
    public List<Service> getRunningServices()
    {
        return this.runningServiceList;
    }
    
    public void put(Activity task)
    {
        // null is ignored, and the same activity can be added more than once.
        if(null != task)
            runningTaskList.add(task);
        Log.i("++++++++++++++zong shu", ""+runningTaskList.size());
    }
    
    public void remove(Activity task)
    {
        // Matches by identity, removes, then breaks at once, so iteration does not continue over
        // the list it just changed.
        for(Activity t : runningTaskList)
        {
            if(t == task)
            {
                runningTaskList.remove(task);
                break;
            }
        }
        Log.i("--------------sheng yu", ""+runningTaskList.size());
        // The exit check runs even when the activity was never tracked, as long as both lists end
        // up empty.
        if(runningTaskList.size()<=0&&runningServiceList.size()<=0){
        	 System.exit(0); 
        }
    }
    
    
    public void put(Service task)
    {
        if(null != task)
            runningServiceList.add(task);
    }
    
    public void remove(Service task)
    {
        for(Service t : runningServiceList)
        {
            if(t == task)
            {
                // Same identity match and immediate break as the activity removal; a service
                // removal can also end the process.
                runningServiceList.remove(task);
                break;
            }
        }
        Log.i("--------------service", ""+runningServiceList.size());
        if(runningTaskList.size()<=0&&runningServiceList.size()<=0){
       	 System.exit(0); 
        }
    }
    
    
    public void closeAllRunningTask()
    {
        // Entries stay in the list after finish; they leave it only through remove.
        for(Activity task : runningTaskList)
        {
            task.finish();
        }
    }
    
}

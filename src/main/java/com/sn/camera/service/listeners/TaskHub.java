/*
 * Singleton list of tasks. register accepts only Stoppable objects, each once, and stopAll calls
 * stop on each in registration order.
 */
package com.sn.camera.service.listeners;

import com.sn.camera.control.Stoppable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Collects Stoppable objects so that stopAll can stop them all in one call.
 */
public class TaskHub
{
  private List tasks = new ArrayList();
  private static TaskHub instance;

  private TaskHub() {}

  public static TaskHub getInstance() {
    if (instance == null) {
      instance = new TaskHub();
    }
    return instance;
  }

  public void register(Object task)
  {
    if (((task instanceof Stoppable)) && (!this.tasks.contains(task)))
      this.tasks.add((Stoppable)task);
  }

  public void stopAll()
  {
    Iterator iterator = this.tasks.iterator();
    while (iterator.hasNext()) {
      Stoppable stoppable = (Stoppable)iterator.next();
      // Each stop has its own try, so one failure is printed and the rest still stop; tasks stay
      // in the list, so a later stopAll calls stop on them again.
      try {
        stoppable.stop();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}

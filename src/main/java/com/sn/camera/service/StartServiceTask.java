package com.sn.camera.service;

import android.content.Intent;

/**
 * Posted by ServiceLauncher. A failed start is printed and swallowed, and is not retried.
 */
class StartServiceTask implements Runnable
{
  final ServiceLauncher launcher;

  StartServiceTask(ServiceLauncher paramServiceLauncher)
  {
    this.launcher = paramServiceLauncher;
  }

  public void run()
  {
    try
    {
      this.launcher.context.startService(NexucService.newServiceIntent().setPackage(this.launcher.context.getPackageName()));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    
    }
  }
}

/*
 * Runnable posted by ServiceLauncher that starts NexucService for the launcher's package; it
 * prints and swallows any exception, so none reaches the posting Handler.
 */
package com.sn.camera.service;

import android.content.Intent;

class StartServiceTask implements Runnable
{
  final ServiceLauncher launcher;

  StartServiceTask(ServiceLauncher launcher)
  {
    this.launcher = launcher;
  }

  public void run()
  {
    try
    {
      this.launcher.context.startService(NexucService.newServiceIntent().setPackage(this.launcher.context.getPackageName()));
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    
    }
  }
}

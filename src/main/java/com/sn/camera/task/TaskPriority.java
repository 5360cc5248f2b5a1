/*
 * Ranks tasks: TaskManager picks vip first, then mutual, then common, then intelligent.
 */
package com.sn.camera.task;

public enum TaskPriority {

    vip,
    mutual,
    common,
    intelligent

}

/*
 * Declares no methods; TransferHub.register files any implementing object in its other list.
 */
package com.sn.camera.service.listeners;

public interface TransferOtherListener
{
}

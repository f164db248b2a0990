/*
 * Stand-in for the Connect SDK's command error (com.connectsdk), which no registry serves:
 * the failure of a command sent to a device.
 */
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {
}

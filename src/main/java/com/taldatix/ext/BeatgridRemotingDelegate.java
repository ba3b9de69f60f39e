package com.taldatix.ext;

/**
 * Defines a method for handling remote requests.
 */
public interface BeatgridRemotingDelegate {
  /**
   * Called to handle a remote request.
   * @param token the remoting token
   * @param request the request
   * @param response a handle to put the response data
   * @return the result code
   */
  public int remotingDelegate(long token, BeatgridRemotingHandle request, BeatgridRemotingHandle response);
}

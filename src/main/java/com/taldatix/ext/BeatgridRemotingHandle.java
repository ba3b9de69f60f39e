package com.taldatix.ext;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Contains a handle for a remote request.
 */
public class BeatgridRemotingHandle {
  private static final Integer REMOTING_OPTION_URL = Integer.valueOf(1);
  private static final Integer REMOTING_OPTION_METHOD = Integer.valueOf(2);
  private static final Integer REMOTING_OPTION_CONTENT_TYPE = Integer.valueOf(3);
  private static final Integer REMOTING_OPTION_CONTENT = Integer.valueOf(4);
  
  /**
   * Keys 1 to 4 back the named accessors; other keys are open to the advanced methods. A null
   * value reads back the same as a missing key.
   */
  private Map<Integer, byte[]> parameters = new HashMap<Integer, byte[]>();
  
  /**
   * Returns the arbitrary option associated with the specified key.
   * @param key the option key
   * @return the option value, or null if there was no option
   */
  public byte[] advancedGet(int key) {
    // Hands out the stored array itself, so edits by the caller change the option.
    return parameters.get(Integer.valueOf(key));
  }
  
  /**
   * Returns the arbitrary option associated with the specified key as a UTF-8 string.
   * @param key the option key
   * @return the option value, or null if there was no option
   */
  public String advancedGetAsString(int key) {
    byte[] value = advancedGet(key);
    try {
      // Bytes that are not valid UTF-8 become replacement characters instead of raising an error.
      return value != null ? new String(value, "UTF-8") : null;
    } catch (UnsupportedEncodingException ex) {
      // Can't get here
      return null;
    }
  }
  
  /**
   * Sets the arbitrary option associated with the specified key.
   * @param key the option key
   * @param value the option value
   */
  public void advancedSet(int key, byte[] value) {
    // Keeps the caller's array, not a copy; a null value stays stored under the key.
    parameters.put(Integer.valueOf(key), value);
  }
  
  /**
   * Sets the arbitrary option associated with the specified key as a UTF-8 string.
   * @param key the option key
   * @param value the option value
   */
  public void advancedSetAsString(int key, String value) {
    try {
      advancedSet(key, value != null ? value.getBytes("UTF-8") : null);
    } catch (UnsupportedEncodingException ex) {
      // Can't get here
    }
  }
  
  /**
   * Returns the content data.
   * @return the content data
   */
  public byte[] getContent() {
    byte[] value = advancedGet(REMOTING_OPTION_CONTENT);
    // Copied so the caller cannot change the stored content through the result.
    return value != null ? value.clone() : null;
  }
  
  /**
   * Returns the content data as a UTF-8 String.
   * @return the content data
   */
  public String getContentAsString() {
    return advancedGetAsString(REMOTING_OPTION_CONTENT);
  }
  
  /**
   * Returns the content type.
   * @return the content type
   */
  public String getContentType() {
    return advancedGetAsString(REMOTING_OPTION_CONTENT_TYPE);
  }
  
  /**
   * Returns the method.
   * @return the method
   */
  public String getMethod() {
    return advancedGetAsString(REMOTING_OPTION_METHOD);
  }
  
  /**
   * Returns the URL.
   * @return the URL
   */
  public String getUrl() {
    return advancedGetAsString(REMOTING_OPTION_URL);
  }
  
  /**
   * Sets the content data.
   * @param content the content data
   */
  public void setContent(byte[] content) {
    // Copied on the way in too, so later edits to the argument do not reach the stored content.
    advancedSet(REMOTING_OPTION_CONTENT, content != null ? content.clone() : null);
  }
  
  /**
   * Sets the content data as a UTF-8 String.
   * @param content the content data
   */
  public void setContentAsString(String content) {
    advancedSetAsString(REMOTING_OPTION_CONTENT, content);
  }
  
  /**
   * Sets the content type.
   * @param contentType the content type
   */
  public void setContentType(String contentType) {
    advancedSetAsString(REMOTING_OPTION_CONTENT_TYPE, contentType);
  }
  
  
  /**
   * Sets the method.
   * @param method the method
   */
  public void setMethod(String method) {
    advancedSetAsString(REMOTING_OPTION_METHOD, method);
  }
  
  /**
   * Sets the URL.
   * @param url the URL
   */
  public void setUrl(String url) {
    advancedSetAsString(REMOTING_OPTION_URL, url);
  }
}

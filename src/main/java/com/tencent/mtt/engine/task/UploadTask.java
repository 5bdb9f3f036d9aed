/*
 * Posts a byte payload, gzip-compressed unless asked otherwise, to the address the WUP manager
 * supplies and keeps the reply body in memory. The constructor builds the request with its content
 * type, Q-UA and Q-GUID headers. run sends it with 20 second connect and read timeouts, up to
 * three times with 2 second pauses when retryOnFailure is set and once otherwise. A 200 reply
 * completes the task and records whether its headers mark the body gzipped or encrypted, which
 * getResponseBody undoes on demand. Listeners hear exactly one status, at the end of run.
 */
package com.tencent.mtt.engine.task;

import com.tencent.mtt.device.GzipUtils;
import com.tencent.mtt.device.StreamUtils;
import com.tencent.mtt.device.TeaCipher;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.http.CountingInputStream;
import com.tencent.mtt.engine.http.HttpRequest;
import com.tencent.mtt.engine.http.HttpResponse2;
import com.tencent.mtt.engine.http.HttpTaskFactory;
import com.tencent.mtt.engine.tasks.WupManager;

import java.io.InputStream;

public class UploadTask extends BaseTask
{
  private final String multipartContentType = "application/multipart-formdata";
  private final int connectTimeout = 20000;
  private final int readTimeout = 20000;
  // response decryption key (placeholder)
  private final byte[] secretKey = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  private final String encryptionHeader = "mttecr2";
  private final String contentEncoding = "gzip";
  private final int defaultRetries = 3;
  private int retries = 3;
  private Object attachment;
  private boolean aborted = false;
  private String url;
  /**
   * Without it, run makes a single attempt.
   */
  private boolean retryOnFailure = false;
  private boolean encrypted = false;
  private boolean gzipped = false;
  private byte[] payload;
  private byte[] responseBody;
  /** "servant.func" of the WUP packet this task posts, for the request statistics. */
  private String requestName;

  public UploadTask(byte[] payload)
  {
    prepareRequest(payload, true);
  }

  public UploadTask(byte[] payload, boolean gzip)
  {
    prepareRequest(payload, gzip);
  }

  /**
   * The gzip header is added only when the body is compressed, and the compressed bytes replace
   * payload, so payload holds exactly what is sent.
   */
  private void prepareRequest(byte[] payload, boolean gzip)
  {
    this.payload = payload;
    WupManager wupManager = EngineManager.getInstance().getWupManager();
    this.url = wupManager.getWupUrl();
    this.request = new HttpRequest();
    this.request.setUrl(this.url);
    this.request.addHeader("Content-Type", "application/multipart-formdata");
    this.request.addHeader("Q-UA", wupManager.getUserAgent());
    this.request.addHeader("Q-GUID", wupManager.getLanguage());
    this.request.setRequestMode((byte) 1);
    if (gzip)
    {
      this.request.addHeader("QQ-S-ZIP", "gzip");
      this.payload = GzipUtils.compress(payload);
    }
    this.request.setBody(this.payload);
  }

  public Object getAttachment()
  {
    return this.attachment;
  }

  public void setKind(byte kind)
  {
    this.kind = kind;
  }

  public void setAttachment(Object attachment)
  {
    this.attachment = attachment;
  }

  public void setRetryOnFailure(boolean retry)
  {
    this.retryOnFailure = retry;
  }

  /**
   * Undoes the reply encoding as flagged by run: decryption first, then gunzip. With neither flag
   * set, the stored bytes, or null if none were read, come back unchanged.
   */
  public byte[] getResponseBody()
  {
    byte[] body = this.responseBody;
    if (this.encrypted)
      body = new TeaCipher(this.secretKey).decrypt(this.responseBody);
    if (this.gzipped)
      body = GzipUtils.decompress(body);
    return body;
  }

  public byte getKind()
  {
    return this.kind;
  }

  /** The address the request is posted to (the WUP base URL unless setUrl gave another). */
  @Override
  public String getUrl()
  {
    return this.url;
  }

  public void setUrl(String url)
  {
    // Blank values are ignored, keeping the current address.
    if (!TextUtils2.isBlank(url))
    {
      HttpRequest request = this.request;
      this.url = url;
      request.setUrl(url);
    }
  }

  /**
   * Sets aborted, which run checks before each attempt and after each failure, so a request in
   * progress is not interrupted; run then reports status 6.
   */
  @Override
  public void cancel()
  {
    setResponse(null);
    this.aborted = true;
    this.status = 6;
  }

  @Override
  public void run()
  {
    long startTime = System.currentTimeMillis();
    // Starts as failed (5); only a 200 reply sets completed (3).
    this.status = 5;
    int j = 0;
    while ((j < this.retries) && (!this.aborted))
    {
      this.connection = HttpTaskFactory.create(1, 0);
      this.connection.setConnectTimeout(20000);
      this.connection.setReadTimeout(20000);
      this.connection.setCookieEnabled(false);
      try
      {
        this.request.state = this.kind;
        HttpResponse2 response = this.connection.execute(this.request);
        this.responseCode = this.request.requestType;
        setResponse(response);
        // Non-200 replies and exceptions both fall through to the retry decision.
        if (response.getStatusCode().intValue() == 200)
        {
          String zipHeader = response.getQqSZip();
          // Both headers are trimmed and compared case-insensitively.
          if ((!TextUtils2.isBlank(zipHeader)) && ("gzip".equalsIgnoreCase(zipHeader.trim().toLowerCase())))
            this.gzipped = true;
          String encryptHeader = response.getQqSEncrypt();
          if ((!TextUtils2.isBlank(encryptHeader)) && ("mttecr2".equalsIgnoreCase(encryptHeader.trim().toLowerCase())))
            this.encrypted = true;
          InputStream stream = null;
          CountingInputStream body = response.getBody();
          if (body != null)
            stream = body.getStream();
          if (stream != null)
            this.responseBody = StreamUtils.toByteArray(stream);
          // Measured only on success, including earlier failed attempts and pauses.
          this.elapsedMillis = (int)(System.currentTimeMillis() - startTime);
          this.status = 3;
          break;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      if ((this.aborted) || (!this.retryOnFailure))
        break;
      // With retryOnFailure set and a server that always fails, j reaches 1, 2 and 3, so there are
      // three attempts, each followed by a 2 s pause.
      j++;
      try
      {
        Thread.sleep(2000L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    if (this.aborted)
      this.status = 6;
    notifyCurrentStatus();
  }

  public void setRequestName(String name)
  {
    this.requestName = name;
  }

  public String getRequestName()
  {
    return this.requestName;
  }
}

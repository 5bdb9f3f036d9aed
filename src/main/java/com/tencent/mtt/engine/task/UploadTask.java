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

/**
 * Posts a payload, gzip-compressed by default, with client headers. The reply may be gzipped
 * and/or encrypted, and this is undone in getResponseBody.
 */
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
  private boolean retryOnFailure = false;
  private boolean encrypted = false;
  private boolean gzipped = false;
  private byte[] payload;
  private byte[] responseBody;
  /** "servant.func" of the WUP packet this task posts, for the request statistics. */
  private String requestName;

  public UploadTask(byte[] paramArrayOfByte)
  {
    prepareRequest(paramArrayOfByte, true);
  }

  public UploadTask(byte[] paramArrayOfByte, boolean paramBoolean)
  {
    prepareRequest(paramArrayOfByte, paramBoolean);
  }

  private void prepareRequest(byte[] paramArrayOfByte, boolean paramBoolean)
  {
    this.payload = paramArrayOfByte;
    WupManager localWupManager = EngineManager.getInstance().getResourceLoader();
    this.url = localWupManager.getWupUrl();
    this.request = new HttpRequest();
    this.request.setUrl(this.url);
    this.request.addHeader("Content-Type", "application/multipart-formdata");
    this.request.addHeader("Q-UA", localWupManager.getUserAgent());
    // The Q-GUID header is filled from getLanguage.
    this.request.addHeader("Q-GUID", localWupManager.getLanguage());
    this.request.setRequestMode((byte) 1);
    if (paramBoolean)
    {
      this.request.addHeader("QQ-S-ZIP", "gzip");
      this.payload = GzipUtils.compress(paramArrayOfByte);
    }
    this.request.setBody(this.payload);
  }

  public Object getAttachment()
  {
    return this.attachment;
  }

  public void setKind(byte paramByte)
  {
    this.kind = paramByte;
  }

  public void setAttachment(Object paramObject)
  {
    this.attachment = paramObject;
  }

  public void setRetryOnFailure(boolean paramBoolean)
  {
    this.retryOnFailure = paramBoolean;
  }

  /**
   * Decrypts first, then decompresses, because the server flags both steps independently. Returns
   * null if no body was read.
   */
  public byte[] getResponseBody()
  {
    byte[] arrayOfByte = this.responseBody;
    if (this.encrypted)
      arrayOfByte = new TeaCipher(this.secretKey).decrypt(this.responseBody);
    if (this.gzipped)
      arrayOfByte = GzipUtils.decompress(arrayOfByte);
    return arrayOfByte;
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

  public void setUrl(String paramString)
  {
    if (!TextUtils2.isBlank(paramString))
    {
      HttpRequest localHttpRequest = this.request;
      this.url = paramString;
      localHttpRequest.setUrl(paramString);
    }
  }

  @Override
  public void cancel()
  {
    // Sets status 6 without notifying; run reports it when it finishes.
    setResponse(null);
    this.aborted = true;
    this.status = 6;
  }

  @Override
  public void run()
  {
    long startTime = System.currentTimeMillis();
    // Assumed failed until a 200 response sets it to 3.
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
        HttpResponse2 localHttpResponse2 = this.connection.execute(this.request);
        // responseCode is taken from the request's requestType, not from the HTTP status.
        this.responseCode = this.request.requestType;
        setResponse(localHttpResponse2);
        if (localHttpResponse2.getStatusCode().intValue() == 200)
        {
          String str1 = localHttpResponse2.getQqSZip();
          if ((!TextUtils2.isBlank(str1)) && ("gzip".equalsIgnoreCase(str1.trim().toLowerCase())))
            this.gzipped = true;
          String str2 = localHttpResponse2.getQqSEncrypt();
          if ((!TextUtils2.isBlank(str2)) && ("mttecr2".equalsIgnoreCase(str2.trim().toLowerCase())))
            this.encrypted = true;
          InputStream localInputStream = null;
          CountingInputStream localCountingInputStream = localHttpResponse2.getBody();
          if (localCountingInputStream != null)
            localInputStream = localCountingInputStream.getStream();
          if (localInputStream != null)
            this.responseBody = StreamUtils.toByteArray(localInputStream);
          this.elapsedMillis = (int)(System.currentTimeMillis() - startTime);
          this.status = 3;
          break;
        }
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      // Without retryOnFailure only one attempt is made. With it, up to retries attempts (3) are
      // made, 2 s apart.
      if ((this.aborted) || (!this.retryOnFailure))
        break;
      j++;
      try
      {
        Thread.sleep(2000L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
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

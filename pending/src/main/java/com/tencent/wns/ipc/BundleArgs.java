/*
 * Typed wrappers over an Android Bundle that carry arguments and results between processes. Each
 * nested class reads and writes its own string keys in the shared data bundle. A received Bundle
 * is copied in through the Bundle constructor, and toBundle hands the same bundle back for
 * sending. Getters on keys that were never written return the Bundle defaults: 0, false or null.
 * SessionInfo can also turn its fields into a semicolon-separated string and read them back.
 */
package com.tencent.wns.ipc;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;

public abstract class BundleArgs
{
  /**
   * Inside a field initializer getClass() is the concrete subclass, so its class loader is
   * attached and Parcelable values such as AccountInfo and A2Ticket can be rebuilt when they are
   * read.
   */
  protected Bundle data = new Bundle(getClass().getClassLoader());
  /**
   * Not stored in data, so it never travels with toBundle() and is lost after a Bundle round trip.
   */
  public Object tag;

  public BundleArgs()
  {
  }

  /**
   * Copies every entry of bundle into a fresh data bundle. The caller's bundle first gets this
   * class loader set, so its Parcelable entries are loaded with the same loader. A null bundle
   * throws NullPointerException.
   */
  public BundleArgs(Bundle bundle)
  {
    this();
    bundle.setClassLoader(getClass().getClassLoader());
    this.data.putAll(bundle);
  }

  /**
   * Returns the live bundle, not a copy: setters called afterwards change what the receiver of
   * this Bundle sees.
   */
  public final Bundle toBundle()
  {
    return this.data;
  }

  /**
   * Prints every key and value; several subclasses below replace this with an empty string or with
   * a chosen subset of fields.
   */
  public String toString()
  {
    return getClass().getSimpleName() + "." + this.data.toString();
  }

  public static final class AccountArgs extends BundleArgs
  {
    public AccountArgs()
    {
    }

    public AccountArgs(Bundle bundle)
    {
      super(bundle);
    }

    /**
     * No setter in this class writes nameAccount or exceptMode; they arrive through the Bundle
     * constructor or through writes made via toBundle().
     */
    public final String getNameAccount()
    {
      return this.data.getString("nameAccount");
    }

    public final long getUin()
    {
      return this.data.getLong("uin");
    }

    public final void setUin(long uin)
    {
      this.data.putLong("uin", uin);
    }

    public final boolean isExceptMode()
    {
      return this.data.getBoolean("exceptMode");
    }

    public final boolean isTellServer()
    {
      return this.data.getBoolean("tellServer");
    }

    public final void setTellServer(boolean tellServer)
    {
      this.data.putBoolean("tellServer", tellServer);
    }
  }

  /**
   * Its only setter is setResultCode; accountInfo and errMsg are set only through the
   * three-argument constructor.
   */
  public static final class AccountResult extends BundleArgs
  {
    public AccountResult()
    {
    }

    /**
     * Writes all three keys at once; a null accountInfo or errMsg is stored as a null entry.
     */
    public AccountResult(int resultCode, AccountInfo accountInfo, String errMsg)
    {
      setResultCode(resultCode);
      this.data.putParcelable("accountInfo", accountInfo);
      this.data.putString("errMsg", errMsg);
    }

    public final void setResultCode(int resultCode)
    {
      this.data.putInt("resultCode", resultCode);
    }
  }

  /**
   * Has no Bundle constructor, so it is filled only through its setters and sent with toBundle().
   */
  public static final class AuthResult extends BundleArgs
  {
    public final void setBizCode(int bizCode)
    {
      this.data.putInt("bizCode", bizCode);
    }

    public final void setErrMsg(String errMsg)
    {
      this.data.putString("errMsg", errMsg);
    }

    public final void setOpenId(String openId)
    {
      this.data.putString("openId", openId);
    }

    public final void setResultCode(int resultCode)
    {
      this.data.putInt("resultCode", resultCode);
    }

    public final void setVerifyId(String verifyId)
    {
      this.data.putString("verifyId", verifyId);
    }

    /**
     * Logging an AuthResult shows none of its fields, openId and verifyId included.
     */
    public final String toString()
    {
      return "";
    }
  }

  public static final class BindArgs extends BundleArgs
  {
    public BindArgs()
    {
    }

    public BindArgs(Bundle bundle)
    {
      super(bundle);
    }

    public final String getUid()
    {
      return this.data.getString("uid");
    }

    public final boolean isBind()
    {
      return this.data.getBoolean("bind");
    }

    public final void setBind(boolean bind)
    {
      this.data.putBoolean("bind", bind);
    }

    public final void setUid(String uid)
    {
      this.data.putString("uid", uid);
    }
  }

  /**
   * Callbacks.SimpleCallback builds this from a reply Bundle, or fills it with only wnsCode 528
   * when the call fails.
   */
  public static final class BizResult extends BundleArgs
  {
    public BizResult()
    {
    }

    public BizResult(Bundle bundle)
    {
      super(bundle);
    }

    public final String getBizDesc()
    {
      return this.data.getString("bizDesc");
    }

    public final int getBizCode()
    {
      return this.data.getInt("bizCode");
    }

    public final int getWnsCode()
    {
      return this.data.getInt("wnsCode");
    }

    public final void setBizCode(int bizCode)
    {
      this.data.putInt("bizCode", bizCode);
    }

    public final void setBizDesc(String bizDesc)
    {
      this.data.putString("bizDesc", bizDesc);
    }

    public final void setWnsCode(int wnsCode)
    {
      this.data.putInt("wnsCode", wnsCode);
    }
  }

  /**
   * Declares no keys of its own; its bundle holds only what was copied in, if anything.
   */
  public static final class EmptyArgs extends BundleArgs
  {
    public EmptyArgs()
    {
    }

    public EmptyArgs(Bundle bundle)
    {
      super(bundle);
    }
  }

  public static final class LoginArgs extends BundleArgs
  {
    public LoginArgs()
    {
    }

    public LoginArgs(Bundle bundle)
    {
      super(bundle);
    }

    public final long getExpireTime()
    {
      // Reads the key spelled "expireTtime"; a value written under any other spelling leaves this
      // at 0.
      return this.data.getLong("expireTtime");
    }

    public final int getLoginType()
    {
      return this.data.getInt("loginType");
    }

    public final String getNameAccount()
    {
      return this.data.getString("nameAccount");
    }

    public final String getOpenId()
    {
      // The key is "openid", not the "openId" that OpenIdArgs and AuthResult use; Bundle keys are
      // case-sensitive, so the two do not share a value.
      return this.data.getString("openid");
    }

    public final String getToken()
    {
      return this.data.getString("token");
    }

    public final String getCode()
    {
      return this.data.getString("code");
    }

    public final String getSecret()
    {
      return this.data.getString("secret");
    }
  }

  /**
   * Has only setters and no Bundle constructor; it is filled and then sent through toBundle().
   */
  public static final class LoginResult extends BundleArgs
  {
    public final void setAccountInfo(AccountInfo accountInfo)
    {
      this.data.putParcelable("accountInfo", accountInfo);
    }

    public final void setBizBuffer(byte[] bizBuffer)
    {
      this.data.putByteArray("bizBuffer", bizBuffer);
    }

    public final void setBizResultCode(int bizResultCode)
    {
      this.data.putInt("bizResultCode", bizResultCode);
    }

    public final void setErrorMessage(String errorMessage)
    {
      this.data.putString("errorMessage", errorMessage);
    }

    public final void setExtra(Parcelable extra)
    {
      // The key is "Extra" with a capital E.
      this.data.putParcelable("Extra", extra);
    }

    public final void setResultCode(int resultCode)
    {
      this.data.putInt("resultCode", resultCode);
    }

    public final void setTicket(A2Ticket ticket)
    {
      this.data.putParcelable("ticket", ticket);
    }
  }

  /**
   * Only reads openId, whose value comes from a copied Bundle.
   */
  public static final class OpenIdArgs extends BundleArgs
  {
    public OpenIdArgs()
    {
    }

    public OpenIdArgs(Bundle bundle)
    {
      super(bundle);
    }

    public final String getOpenId()
    {
      return this.data.getString("openId");
    }

    /**
     * Returns an empty string, so the openId is not printed.
     */
    public final String toString()
    {
      return "";
    }
  }

  public static final class RequestArgs extends BundleArgs
  {
    public RequestArgs()
    {
    }

    public RequestArgs(Bundle bundle)
    {
      super(bundle);
    }

    public final int getAction()
    {
      return this.data.getInt("action");
    }

    public final byte[] getBusiData()
    {
      return this.data.getByteArray("busiData");
    }

    public final String getCommand()
    {
      return this.data.getString("command");
    }

    public final int getLoginType()
    {
      // Reads "loginType", while SessionInfo keeps its login type under "login.type".
      return this.data.getInt("loginType");
    }

    public final String getNameAccount()
    {
      return this.data.getString("nameAccount");
    }

    /**
     * Returns an empty string, so neither the command nor busiData appears in logs.
     */
    public final String toString()
    {
      return "";
    }
  }

  /**
   * Its keys use dotted names such as "login.type" and "app.push.enable", unlike the other classes
   * here.
   */
  public static final class SessionInfo extends BundleArgs
  {
    public SessionInfo()
    {
    }

    public SessionInfo(Bundle bundle)
    {
      super(bundle);
    }

    /**
     * Private: the guest flag is set only by parseSessionString and read only by toSessionString.
     */
    private boolean isGuest()
    {
      return this.data.getBoolean("guest");
    }

    public final String getNameAccount()
    {
      return this.data.getString("nameAccount");
    }

    public final String getUid()
    {
      return this.data.getString("uid");
    }

    public final boolean isAppPushEnable()
    {
      return this.data.getBoolean("app.push.enable");
    }

    public final boolean isIgnoreTick()
    {
      return this.data.getBoolean("ignore.tick");
    }

    public final int getLoginType()
    {
      return this.data.getInt("login.type");
    }

    // Reads the fields written by toSessionString(); the fifth field is not used
    public final boolean parseSessionString(String sessionString)
    {
      // Null or empty input returns false and leaves every field unchanged.
      if (TextUtils.isEmpty(sessionString))
        return false;
      // split drops trailing empty fields but keeps leading ones, so an empty nameAccount still
      // parses. A nameAccount or uid that contains ';' shifts every later field.
      String[] parts = sessionString.split(";");
      // Fewer than seven fields is rejected; any fields after the seventh are ignored.
      if ((parts != null) && (parts.length >= 7))
      {
        try
        {
          // Example: "acc;42;0;1;0;2;1" sets nameAccount acc, uid 42, guest false, push enabled,
          // login type 2 and ignore tick true. Any nonzero flag, such as "5", reads as true.
          setNameAccount(parts[0]);
          setUid(parts[1]);
          this.data.putBoolean("guest", Integer.parseInt(parts[2]) != 0);
          setAppPushEnable(Integer.parseInt(parts[3]) != 0);
          setLoginType(Integer.parseInt(parts[5]));
          setIgnoreTick(Integer.parseInt(parts[6]) != 0);
          return true;
        }
        catch (NumberFormatException e)
        {
          // Fields set before the failing number stay written: a non-numeric third field still
          // leaves nameAccount and uid replaced.
          return false;
        }
      }
      return false;
    }

    public final void setAppPushEnable(boolean appPushEnable)
    {
      this.data.putBoolean("app.push.enable", appPushEnable);
    }

    public final void setIgnoreTick(boolean ignoreTick)
    {
      this.data.putBoolean("ignore.tick", ignoreTick);
    }

    public final void setLoginType(int loginType)
    {
      this.data.putInt("login.type", loginType);
    }

    public final void setNameAccount(String nameAccount)
    {
      this.data.putString("nameAccount", nameAccount);
    }

    public final void setUid(String uid)
    {
      this.data.putString("uid", uid);
    }

    // Fields joined by ';', flags written as 1 or 0
    public final String toSessionString()
    {
      StringBuffer buffer = new StringBuffer();
      String nameAccount = getNameAccount();
      // A null nameAccount or uid is written as an empty field, which keeps the positions
      // parseSessionString expects.
      if (nameAccount == null)
        nameAccount = "";
      StringBuffer withName = buffer.append(nameAccount).append(";");
      String uid = getUid();
      if (uid == null)
        uid = "";
      // The fifth field is always written as 0. Example: nameAccount null, uid u1, not guest, push
      // on, login type 3 and ignore tick off give ";u1;0;1;0;3;0".
      return withName.append(uid).append(";").append(isGuest() ? 1 : 0).append(";").append(isAppPushEnable() ? 1 : 0).append(";").append("0").append(";").append(getLoginType()).append(";").append(isIgnoreTick() ? 1 : 0).toString();
    }
  }

  /**
   * Has getters only, so its fields come from the Bundle passed to the constructor or from writes
   * made through toBundle().
   */
  public static final class ReportLogArgs extends BundleArgs
  {
    public ReportLogArgs()
    {
    }

    public ReportLogArgs(Bundle bundle)
    {
      super(bundle);
    }

    public final String getCategory()
    {
      return this.data.getString("category");
    }

    public final String getContent()
    {
      return this.data.getString("content");
    }

    public final long getDelta()
    {
      return this.data.getLong("delta");
    }

    public final String getFilePath()
    {
      return this.data.getString("filepath");
    }

    public final long getTime()
    {
      return this.data.getLong("time");
    }

    public final String getTitle()
    {
      return this.data.getString("title");
    }

    public final String toString()
    {
      // Prints accountUin, which has no accessor in this class, and leaves out category and
      // filePath.
      return "ReportLogArgs [uin=" + this.data.getLong("accountUin") + ", title=" + getTitle() + ", content=" + getContent() + ", time=" + getTime() + ", delta=" + getDelta() + "]";
    }
  }

  public static final class ResultHolder extends BundleArgs
  {
    public final void setResult(int result)
    {
      this.data.putInt("result", result);
    }
  }

  public static final class SimpleResult extends BundleArgs
  {
    public final void setResultCode(int resultCode)
    {
      this.data.putInt("resultCode", resultCode);
    }
  }

  public static final class TokenArgs extends BundleArgs
  {
    public TokenArgs()
    {
    }

    public TokenArgs(Bundle bundle)
    {
      super(bundle);
    }

    public final int getType()
    {
      return this.data.getInt("type");
    }

    public final String getToken()
    {
      return this.data.getString("token");
    }

    public final void setType(int type)
    {
      this.data.putInt("type", type);
    }

    public final void setToken(String token)
    {
      this.data.putString("token", token);
    }
  }

  /**
   * Carries one request: command and busiData plus retry, timeout, priority, compression and tlv
   * settings. TransferCallback receives it back along with the result.
   */
  public static final class TransferArgs extends BundleArgs
  {
    public TransferArgs()
    {
    }

    public TransferArgs(Bundle bundle)
    {
      super(bundle);
    }

    public final byte[] getBusiData()
    {
      return this.data.getByteArray("busiData");
    }

    public final String getCommand()
    {
      return this.data.getString("command");
    }

    public final int getRetryCount()
    {
      return this.data.getInt("retryCount");
    }

    public final int getRetryFlag()
    {
      return this.data.getInt("retryFlag");
    }

    public final long getRetryPkgId()
    {
      return this.data.getLong("retryPkgId");
    }

    public final int getTimeout()
    {
      return this.data.getInt("timeout");
    }

    public final byte getPriority()
    {
      return this.data.getByte("priority");
    }

    public final String getUid()
    {
      return this.data.getString("uid");
    }

    public final boolean isNeedCompress()
    {
      return this.data.getBoolean("needCompress");
    }

    public final boolean isTlvFlag()
    {
      return this.data.getBoolean("tlvFlag");
    }

    public final String getTraceId()
    {
      return this.data.getString("traceId");
    }

    /**
     * This class has no getter for accountUin; toString reads it straight from the bundle.
     */
    public final void setAccountUin(long accountUin)
    {
      this.data.putLong("accountUin", accountUin);
    }

    public final void setCommand(String command)
    {
      this.data.putString("command", command);
    }

    public final void setBusiData(byte[] busiData)
    {
      this.data.putByteArray("busiData", busiData);
    }

    public final void setNeedCompress(boolean needCompress)
    {
      this.data.putBoolean("needCompress", needCompress);
    }

    public final void setPriority(byte priority)
    {
      this.data.putByte("priority", priority);
    }

    public final void setRetryCount(int retryCount)
    {
      this.data.putInt("retryCount", retryCount);
    }

    public final void setRetryFlag(int retryFlag)
    {
      this.data.putInt("retryFlag", retryFlag);
    }

    public final void setRetryPkgId(long retryPkgId)
    {
      this.data.putLong("retryPkgId", retryPkgId);
    }

    public final void setTimeout(int timeout)
    {
      this.data.putInt("timeout", timeout);
    }

    public final void setTlvFlag(boolean tlvFlag)
    {
      this.data.putBoolean("tlvFlag", tlvFlag);
    }

    public final void setUid(String uid)
    {
      this.data.putString("uid", uid);
    }

    public final void setTraceId(String traceId)
    {
      this.data.putString("traceId", traceId);
    }

    public final String toString()
    {
      // Reports busiData only as present or absent, and leaves out uid and traceId.
      return new StringBuilder("TransferArgs [uin=").append(this.data.getLong("accountUin")).append(", command=").append(getCommand()).append(", needCompress=").append(isNeedCompress()).append(", timeout=").append(getTimeout()).append(", retryFlag=").append(getRetryFlag()).append(", retryCount=").append(getRetryCount()).append(", retryPkgId=").append(getRetryPkgId()).append(", isTlv=").append(isTlvFlag()).append(",priority=").append(getPriority()).append(", bizData=").append(getBusiData() != null).append("]").toString();
    }
  }

  /**
   * TransferCallback.onReply builds this from the reply Bundle, or creates it empty with wnsCode
   * 528 when that copy or the call fails.
   */
  public static final class TransferResult extends BundleArgs
  {
    public TransferResult()
    {
    }

    public TransferResult(Bundle bundle)
    {
      super(bundle);
    }

    public final int getAppCode()
    {
      return this.data.getInt("appCode");
    }

    public final int getBizCode()
    {
      return this.data.getInt("bizCode");
    }

    public final byte[] getBizBuffer()
    {
      return this.data.getByteArray("bizBuffer");
    }

    public final String getBizMsg()
    {
      return this.data.getString("bizMsg");
    }

    public final int getWnsCode()
    {
      return this.data.getInt("wnsCode");
    }

    /**
     * hasNext and tlv together decide the return value of Callbacks.TransferCallback.onReply.
     */
    public final boolean isHasNext()
    {
      return this.data.getBoolean("hasNext");
    }

    public final boolean isTlv()
    {
      return this.data.getBoolean("tlv");
    }

    public final void setAppCode(int appCode)
    {
      this.data.putInt("appCode", appCode);
    }

    public final void setBizCode(int bizCode)
    {
      this.data.putInt("bizCode", bizCode);
    }

    public final void setBizBuffer(byte[] bizBuffer)
    {
      this.data.putByteArray("bizBuffer", bizBuffer);
    }

    public final void setBizMsg(String bizMsg)
    {
      this.data.putString("bizMsg", bizMsg);
    }

    public final void setHasNext(boolean hasNext)
    {
      this.data.putBoolean("hasNext", hasNext);
    }

    public final void setTlv(boolean tlv)
    {
      this.data.putBoolean("tlv", tlv);
    }

    public final void setWnsCode(int wnsCode)
    {
      this.data.putInt("wnsCode", wnsCode);
    }

    public final String toString()
    {
      // appCode is not printed, and bizBuffer shows only whether it is present.
      return new StringBuilder("TransferResult [wnsCode=").append(getWnsCode()).append(", bizCode=").append(getBizCode()).append(", bizMsg=").append(getBizMsg()).append(", bizBuffer=").append(getBizBuffer() != null).append(", isTlv=").append(isTlv()).append(", hasNext=").append(isHasNext()).append("]").toString();
    }
  }
}

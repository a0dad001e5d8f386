package com.tencent.qqmusicrecognition.bussiness.player;

import com.tencent.qqmusicrecognition.base.mvvm.IUseCase;

import org.koin.core.Koin;

public final class PlayerUseCase implements IUseCase
{
  public static final Companion Companion = new Companion((byte)0);
  
  @Override
  public final Koin getKoin()
  {
    // Delegates to the IUseCase provider; this class holds no Koin reference of its own.
    return IUseCase.UseCaseKoinProvider.getKoin(this);
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(byte marker)
    {
      this();
    }
  }
}

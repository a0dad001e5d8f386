package com.tencent.qqmusicrecognition.bussiness.player;

import com.tencent.qqmusicrecognition.base.mvvm.IUseCase;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.context.GlobalContext;

public final class PlayerUseCase implements IUseCase, KoinComponent
{
  public static final Companion Companion = new Companion((byte)0);
  
  @Override
  public final Koin getKoin()
  {
    // The global Koin context; this class holds no Koin reference of its own.
    return GlobalContext.INSTANCE.get();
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

/*
 * Callback contract for observers of a play session: each method receives one event object
 * describing a change to list content, index, repeat mode, shift mode or session state, and
 * implementers must provide every method.
 */
package dordara.paradox.modules.media.session;

import dordara.paradox.modules.media.event.PlayListContentChangedEvent;
import dordara.paradox.modules.media.event.PlayListIndexChangedEvent;
import dordara.paradox.modules.media.event.PlayListRepeatModeChangedEvent;
import dordara.paradox.modules.media.event.PlayListShiftModeChangedEvent;
import dordara.paradox.modules.media.event.PlaySessionStateEvent;

public abstract interface PlaySessionListener
{
  public abstract void onPlayListContentChanged(PlayListContentChangedEvent event);
  
  public abstract void onPlayListRepeatModeChanged(PlayListRepeatModeChangedEvent event);
  
  public abstract void onPlaySessionStateChanged(PlaySessionStateEvent event);
  
  public abstract void onPlayListShiftModeChanged(PlayListShiftModeChangedEvent event);
  
  public abstract void onPlayListIndexChanged(PlayListIndexChangedEvent event);
  
  /**
   * Receives failures as a plain Throwable rather than an event object.
   */
  public abstract void onError(Throwable throwable);
}

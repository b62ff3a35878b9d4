/*
 * Event that carries only its source, with no game data.
 */
package com.selnera.book;

import java.util.EventObject;

public class GameEvent extends EventObject {

  public GameEvent(Object source) {
    super(source);
  }

}

package com.unity3d.player;

// Applies the soft input result on the player: clears or sets the input string, then reports closing.
final class UnityPlayer$11 extends UnityPlayer.d_2
{
  final UnityPlayer player;
  final boolean clear;
  final String text;
  final int state;

  UnityPlayer$11(UnityPlayer player, boolean clear, String text, int state)
  {
    player.super((byte)0);
    this.player = player;
    this.clear = clear;
    this.text = text;
    this.state = state;
  }
  
  @Override
  public final void a()
  {
    // When clear is set, text is ignored even if non-null; otherwise a null text leaves the input
    // string unchanged.
    if (clear) {
      UnityPlayer.access$28400(player);
    } else if (text != null) {
      player.nativeSetInputString(text);
    }
    // The close notice is sent only when state equals 1, after the input string is updated.
    if (state == 1) {
      player.nativeSoftInputClosed();
    }
  }
}

package com.yy.a.velrilor.channel.channelpk.fragment.listener;

/**
 * Listener a PK room fragment leaves on PkChannelViewModel.fragmentListener. The view model calls
 * nothing on it yet.
 */
public interface PkFragmentListener {
}

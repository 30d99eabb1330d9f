/*
 * Builds an ActContainer for a given integer container type.
 */
package com.yy.actmidwareui.ui.container;

public interface ContainerFactory {

    ActContainer createContainer(int type);
}

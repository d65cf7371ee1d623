package com.belvivan.common.event;

/**
 * Posted on "close_goods_detail" once an order is placed, to close the goods detail screen. Carries nothing.
 */
public class CloseGoodsDetailEvent {
}

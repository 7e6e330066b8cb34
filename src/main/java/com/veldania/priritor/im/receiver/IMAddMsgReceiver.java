package com.veldania.priritor.im.receiver;


public class IMAddMsgReceiver  {
}

package com.veldania.priritor.im.asyntask;


public class CompareContactAsynTask  {
}

package com.dalleria.appironlib.decoder;

/**
 * <pre>
 * 스탠드인(stand-in): 숨긴 문자열의 디코더는 이 프로젝트에 없다.
 * 입력을 그대로 돌려준다 ({@link com.dalleria.appironlib.decoder.StringDecoder}).
 * </pre>
 */
public class TextDecoder extends com.dalleria.appironlib.decoder.StringDecoder {
}

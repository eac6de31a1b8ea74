/*
 * Stateless helpers that turn raw strings and numbers into display or request form: a reversible
 * character shift, URL coding, character-class checks, HTML stripping, zero padding, masking of
 * personal numbers, and money and percent formatting under Locale.CHINA. Only sortInts changes its
 * argument, since it sorts the caller's array in place. The masking helpers return their input
 * unchanged when its length is outside the accepted range.
 */
package com.privatia.magicbaby.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.privatia.magicbaby.constants.AppGlobal;
import com.privatia.magicbaby.constants.AppUrl;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;

public class CodeString {
	/**
	 * Offset that encryption adds to each char and deciphering subtracts, so the two methods undo
	 * each other.
	 */
	private static final int SEED = 2;

	public static final String encryption(String str) {
		// Null or whitespace-only input yields "". Otherwise every char moves up by SEED, so "abc"
		// becomes "cde".
		String temp = "";
		if (str != null && !str.trim().equals(""))
			temp = str;
		if (!temp.trim().equals("")) {
			char[] chars = temp.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int k = chars[i] + SEED;
				chars[i] = (char) k;
			}
			temp = new String(chars);
		}
		return temp;
	}

	public static final String deciphering(String str) {
		String temp = "";
		if (str != null && !str.trim().equals(""))
			temp = str;
		if (!temp.trim().equals("")) {
			char[] chars = temp.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int k = chars[i] - SEED;
				chars[i] = (char) k;
			}
			temp = new String(chars);
		}

		return temp;
	}

	/**
	 * URL-decodes as UTF-8; null gives "" and an encoding failure returns null.
	 */
	public static final String getUrlDecodedString(String titleStr) {
		String title = null;
		try {
			if (titleStr == null) {
				title = "";
			} else {
				title = URLDecoder.decode((titleStr), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return title;
	}

	public static final String getUrlEncodedString(String titleStr) {
		// Null gives "". URLEncoder turns spaces into "+", so "a b&c" becomes "a+b%26c".
		String title = null;
		try {
			if (titleStr == null) {
				title = "";
			} else {
				title = URLEncoder.encode(titleStr, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return title;
	}

	public static final boolean isChinese(String str) {
		// Returns true only if every char lies in [0x4E00, 0x9FA5). An empty string returns true,
		// and null throws.
		for (int i = 0; i < str.length(); i++) {
			int temp = str.charAt(i);
			if (!(temp >= 0x4e00 && temp < 0x9fa5)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Counts chars in the same range isChinese uses, as the length minus the chars outside it;
	 * "ab中文" gives 2.
	 */
	public static final int hasChineseNumber(String str) {
		char[] chars = str.toCharArray();
		int nonChineseCount = 0;
		for (int i = 0; i < chars.length; i++) {
			int temp = str.charAt(i);
			if (!(temp >= 0x4e00 && temp < 0x9fa5)) {
				nonChineseCount++;
			}
		}
		return str.length() - nonChineseCount;
	}

	public static final boolean userCodeFormat(String password) {
		// Accepts only ASCII letters and digits, and an empty string passes.
		char[] chars = password.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int temp = chars[i];
			if (!((temp >= 97 && temp <= 122) || (temp >= 65 && temp <= 90) || (temp >= 48 && temp <= 57))) {
				return false;
			}
		}
		return true;
	}

	public static final String splitAndFilterString(String input) {
		if (input == null || input.trim().equals("")) {
			return "";
		}
		// Works in three passes: entities such as "&nbsp;" are dropped, then anything inside angle
		// brackets, then any leftover "(", ")", "/", "<" and ">". For example, "<b>Hi&amp;(x)</b>"
		// becomes "Hix".
		return input.replaceAll("&[a-zA-Z]{1,10};", "").replaceAll("<[^>]*>", "").replaceAll("[(/>)<]", "");
	}

	public static final String getChinaWeek(int week) {
		String str = "";
		// Follows Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 7 (7 % 7 == 0) is
		// Saturday. A negative remainder falls to default and returns "".
		switch (week % 7) {
		case 1:
			str = "周日";
			break;
		case 2:
			str = "周一";
			break;
		case 3:
			str = "周二";
			break;
		case 4:
			str = "周三";
			break;
		case 5:
			str = "周四";
			break;
		case 6:
			str = "周五";
			break;
		case 0:
			str = "周六";
			break;
		default:
			break;
		}
		return str;
	}

	public static final String getFormatNumber(int _number, int _format) {
		String intStr = "";
		// Zero or negative numbers render as "0". Others are left-padded with zeros to _format
		// digits, so (7, 3) gives "007", and longer numbers are never cut.
		if (_number <= 0) {
			intStr = "0";
		} else {
			if (_format == 1) {
				intStr = String.valueOf(_number);
			} else {
				intStr = String.valueOf(_number);
				int format = intStr.length();
				if (format < _format) {
					int temp = _format - format;
					String tempStr = "";
					for (int i = 0; i < temp; i++) {
						tempStr += "0";
					}
					tempStr += intStr;
					intStr = tempStr;
				}
			}
		}
		return intStr;
	}

	/**
	 * @param maxValue
	 *            最大值
	 * @param count
	 *            容量
	 * @param hasZero
	 *            是否包含零
	 * @param _isRepeat
	 *            是否可以重复
	 * @return
	 */
	public static final int[] getRandomInteger(int maxValue, int count, boolean hasZero, boolean _isRepeat) {
		// Values are drawn from [0, maxValue). A rejected zero, or a duplicate of an earlier slot,
		// decrements i so the same slot is drawn again.
		int[] randoms = new int[count];
		Random random = new Random();
		for (int i = 0; i < randoms.length; i++) {
			int temp = random.nextInt(maxValue);
			if (!hasZero && temp == 0) {
				i--;
			} else {
				if (!_isRepeat) {
					boolean isRepeat = false;
					for (int j = 0; j < i; j++) {
						if (randoms[j] == temp) {
							isRepeat = true;
							break;
						}
					}
					if (isRepeat) {
						i--;
						continue;
					}
				}
				randoms[i] = temp;
			}
		}
		return randoms;
	}

	/**
	 * Bubble sort in place. The returned array is the one passed in, and null or empty input
	 * returns null.
	 */
	public static final int[] sortInts(int[] _ints, boolean asc) {
		if (_ints != null && _ints.length > 0) {
			if (asc) {
				for (int i = 0; i < _ints.length; i++) {
					for (int j = 0; j < _ints.length - i - 1; j++) {
						if (_ints[j] > _ints[j + 1]) {
							int temp = _ints[j];
							_ints[j] = _ints[j + 1];
							_ints[j + 1] = temp;
						}
					}
				}
			} else {
				for (int i = 0; i < _ints.length; i++) {
					for (int j = 0; j < _ints.length - i - 1; j++) {
						if (_ints[j] < _ints[j + 1]) {
							int temp = _ints[j];
							_ints[j] = _ints[j + 1];
							_ints[j + 1] = temp;
						}
					}
				}
			}
		} else {
			_ints = null;
		}
		return _ints;
	}

	public static final Spanned getEditTextHtmlSpanned(String _str) {
		Spanned spanned = null;
		if (_str == null) {
			// Null gives an empty Spanned. Otherwise the text is wrapped in a red font tag, so
			// markup inside _str is also interpreted.
			spanned = Html.fromHtml("");
		} else {
			spanned = Html.fromHtml("<font color=red>" + _str + "</font>");
		}
		return spanned;
	}

	public static final String formatPhoneNumber(String phone) {
		String newPhone = "";
		// Only 11-char numbers are masked, with indices 4 to 7 becoming stars, so "12345678901"
		// gives "1234****901". Any other length, or null, is returned as is.
		if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
			newPhone = "";
			final char[] chars = phone.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (i > 3 && i < 8) {
					newPhone += "*";
				} else {
					newPhone += chars[i];
				}
			}
		}else{
			newPhone=phone;
		}
		return newPhone;
	}
	
	public static final String formatIdCard(String idcard) {
		// For a trimmed length of 15 or 18, the first six and last four chars are kept and the
		// rest are starred, giving eight stars for an 18-char number.
		if(!TextUtils.isEmpty(idcard)&&(idcard.trim().length()==15||idcard.trim().length()==18)){
			StringBuilder sb = new StringBuilder();
			char[] chars = idcard.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if (i >= 6 && i < chars.length - 4) {
					sb.append("*");
				}else{
					sb.append(chars[i]);
				}
			}
			idcard = sb.toString();
		}
		return idcard;
	}
	
	public static final String formatBankNumber(String bankNumber) {
		if(!TextUtils.isEmpty(bankNumber)&&(bankNumber.trim().length()>=AppGlobal.Confine.BANKNUM_MIN&&bankNumber.trim().length()<=AppGlobal.Confine.BANKNUM_MAX)){
			StringBuilder sb = new StringBuilder();
			char[] chars = bankNumber.toCharArray();
			// i is 1-based, so i%4==0 marks the end of each group of four. All but the last four
			// chars become stars, and the "!" placed after every fourth char later becomes a
			// space. Sixteen digits ending in 1234 give "**** **** **** 1234 ".
			for (int i = 1; i <= chars.length; i++) {
				if (i <= chars.length - 4) {
					sb.append("*");
				}else{
					sb.append(chars[i-1]);
				}
				if(i%4==0){
					sb.append("!");
				}
			}
			bankNumber = sb.toString().replaceAll("!", " ");
		}
		return bankNumber;
	}

	/**
	 * 格式化金额数据
	 * 
	 * @param money
	 * @param digits
	 *            小数位
	 * @return
	 */
	public static String getMoneyFormat(double money, int digits) {
		String s = "";
		try {
			// Double.toString keeps the short decimal form, so 0.1 is not expanded from binary.
			// FLOOR truncates, so 1234.567 with 2 digits gives "1,234.56". Negative digits count
			// as 0.
			BigDecimal bigMoney = new BigDecimal(Double.toString(money));
			NumberFormat currency = NumberFormat
					.getNumberInstance(Locale.CHINA);
			currency.setRoundingMode(RoundingMode.FLOOR);
			currency.setMaximumFractionDigits(digits < 0 ? 0 : digits);// 小数位
			currency.setMinimumFractionDigits(digits < 0 ? 0 : digits);// 小数位
			s = currency.format(bigMoney);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 格式化百分比
	 * 
	 * @param data
	 * @param digits
	 *            小数位
	 * @return
	 */
	public static String getPercentFormat(double data, int digits) {
		String s = "";
		try {
			// The percent instance multiplies by 100 and FLOOR truncates, so 0.12345 with 2 digits
			// gives "12.34%". Digits of zero or less fall back to 2.
			BigDecimal big = new BigDecimal(Double.toString(data));
			NumberFormat percent = NumberFormat
					.getPercentInstance(Locale.CHINA);
			percent.setRoundingMode(RoundingMode.FLOOR);
			percent.setMaximumFractionDigits(digits <= 0 ? 2 : digits);// 小数位
			percent.setMinimumFractionDigits(digits <= 0 ? 2 : digits);// 小数位
			s = percent.format(big);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/*
	 * 获取图片封面Url
	 */
	public static final String getFormatPicUrl(String pic,String token) {
		// Token and pic are inserted as given, without URL encoding.
		return String.format(AppUrl.Product.PRODUCT_PIC + "?token=%s&pic=%s", token, pic);
	}

	/*
	 * 获取多媒体文件Url
	 */
	public static final String getFormatMediaUrl(String file,String token) {
		return "https://media-bucket.example/upload/" + file;
	}
}

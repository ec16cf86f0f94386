// Stand-in for the BigNumbers B4A library (anywheresoftware.b4a.agraham.bignumbers): BigIntegerWrapper, a
// java.math.BigInteger made from decimal text and printed in any radix.
package anywheresoftware.b4a.agraham.bignumbers;

import java.math.BigInteger;

public class BigDecimalWrapper {
    public static class BigIntegerWrapper {
        private BigInteger value;

        public void Initialize(String decimal) {
            value = new BigInteger(decimal.trim());
        }

        public String ToStringBase(int radix) {
            return value.toString(radix);
        }
    }
}

/*
 * Holds the session role, operator name, terminal number, numeric password and secure flag.
 * configure stores all of them together only after every check passes; on any failure it returns
 * false and leaves the earlier values in place.
 */
package com.talnevex.blueredsdk;

class SessionConfig {
    private byte role;
    private String operatorName;
    private String terminalNumber;
    private int password;
    private boolean secure;


    public boolean isSecure() {
        return secure;
    }

    public boolean configure(byte role, String operatorName, String terminalNumber, String password, boolean secure) {
        boolean retVal;

        try {
            if(role == SDKConstants.ROLE_ADMINISTRATOR || role == SDKConstants.ROLE_TECHNICIAN || role == SDKConstants.ROLE_LOADER) {

                // Null arguments throw here or in the later length checks, and the catch below
                // turns that into a false return.
                if(operatorName.length() == 10) {

                    if (terminalNumber.length() == 3) {

                        if (password.length() == 8) {

                            // Parsing happens before any field is assigned, so a non-numeric
                            // password such as "abcdefgh" stores nothing. "00001234" is stored as
                            // 1234, losing its leading zeros, and eight digits always fit in an
                            // int.
                            this.password = Integer.parseInt(password);

                            this.role = role;
                            this.operatorName = operatorName;
                            this.terminalNumber = terminalNumber;
                            this.secure = secure;

                            retVal = true;
                        } else {
                            retVal = false;
                            Logger.error("Invalid password length! Required 8");
                        }
                    } else {
                        retVal = false;
                        Logger.error("Invalid terminal number length! Required 3");
                    }

                }else{
                    retVal = false;
                    Logger.error("Invalid Operator name length! Required 10");
                }
            }else{
                retVal = false;
                Logger.error("Invalid Role!");
            }
        } catch (Exception ex) {
            retVal = false;
            Logger.error("Invalid parameters!");
        }

        return retVal;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public int getPassword() {
        return password;
    }

    public byte getRole() {
        return role;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }
}

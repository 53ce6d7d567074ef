// Stand-in for the notify-core SDK (ru.pelraro.notify.core.accounts.SimCardItem): one SIM card as SimCardData reads it, under the
// SDK's own field names: b IMSI, c IMEI, d SIM country code, f SIM state, g the flag SimCardData ORs over all cards,
// i operator name, j operator, k network operator name.
package ru.pelraro.notify.core.accounts;

public class SimCardItem {
    public String b;
    public String c;
    public String d;
    public String f;
    public boolean g;
    public String i;
    public String j;
    public String k;
}

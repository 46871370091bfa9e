#!/usr/bin/env bash
# Makes the stand-in server's TLS key (target/stub-server/server.p12), a trust store holding its
# certificate (trust.p12; server.crt is that certificate in PEM, for curl --cacert) and a hosts file
# that sends the app's host names to 127.0.0.1 (hosts).
# Tests read them through -Djdk.net.hosts.file and -Djavax.net.ssl.trustStore. Does nothing when all are there.
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/stub-server
pass=changeit
hosts=(api.example info.example update-check.example www.insurer.example logs.example maps.googleapis.com)
[ -f "$dir/server.p12" ] && [ -f "$dir/trust.p12" ] && [ -f "$dir/hosts" ] && exit 0
rm -rf "$dir"
mkdir -p "$dir"
san=$(printf 'dns:%s,' "${hosts[@]}")
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub-server" \
	-ext "SAN=${san%,}" -keystore "$dir/server.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass" 2>/dev/null
keytool -exportcert -rfc -alias stub -keystore "$dir/server.p12" -storepass "$pass" -file "$dir/server.crt" 2>/dev/null
keytool -importcert -noprompt -alias stub -file "$dir/server.crt" -keystore "$dir/trust.p12" -storetype PKCS12 \
	-storepass "$pass" 2>/dev/null
{ echo "127.0.0.1 localhost"; printf '127.0.0.1 %s\n' "${hosts[@]}"; } > "$dir/hosts"

#!/bin/bash
# Makes the stand-in server's self-signed key (for the app's hosts) and a trust store holding its
# certificate, under the given folder, once; and, once, encryption.key: a random AES key (32 hex
# digits) that the build puts in for <ENCRYPTION_KEY_1> unless -Dencryption.key gives another.
set -e
dir=${1:-target/standin}
mkdir -p "$dir"
[ -s "$dir/encryption.key" ] || od -An -N16 -tx1 /dev/urandom | tr -d ' \n' > "$dir/encryption.key"
[ -f "$dir/truststore.p12" ] && exit 0
rm -f "$dir/standin.p12" "$dir/standin.crt"
keytool -genkeypair -alias standin -keyalg EC -groupname secp256r1 -validity 3650 -dname CN=standin \
  -ext SAN=dns:*.comicapp.example,dns:comicapp.example,dns:*.comics.example,dns:comics.example,dns:images.example,dns:cdn.example,dns:media.example,dns:api.service.example,dns:zenterex.kakaocdn.net,dns:localhost \
  -keystore "$dir/standin.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias standin -keystore "$dir/standin.p12" -storepass changeit -file "$dir/standin.crt"
keytool -importcert -noprompt -alias standin -file "$dir/standin.crt" -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit

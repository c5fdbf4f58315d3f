#!/usr/bin/env bash
# Starts a private OpenLDAP server (Debian's slapd) for the LDAP realm tests of 003_security:
# suffix dc=css,dc=test, admin cn=admin,dc=css,dc=test (password adminsecret), the users and
# groups of directory.ldif. Usage: start-slapd.sh [port] [work dir]  (defaults 3890, /tmp/css_slapd).
# Installs slapd when missing (as root), does nothing when the server already answers, and leaves
# it running (stop it with: kill $(cat <work dir>/slapd.pid)).
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
port=${1:-3890}
dir=${2:-/tmp/css_slapd}
url="ldap://localhost:$port/"
if ! command -v slapd >/dev/null && [ ! -x /usr/sbin/slapd ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq slapd ldap-utils >/dev/null
fi
if ldapsearch -x -H "$url" -b dc=css,dc=test -s base >/dev/null 2>&1; then
  exit 0
fi
mkdir -p "$dir/data"
cat > "$dir/slapd.conf" <<CONF
include /etc/ldap/schema/core.schema
include /etc/ldap/schema/cosine.schema
include /etc/ldap/schema/nis.schema
include /etc/ldap/schema/inetorgperson.schema
modulepath /usr/lib/ldap
moduleload back_mdb
pidfile $dir/slapd.pid
database mdb
maxsize 104857600
suffix "dc=css,dc=test"
rootdn "cn=admin,dc=css,dc=test"
rootpw adminsecret
directory $dir/data
CONF
if [ -z "$(ls -A "$dir/data")" ]; then
  /usr/sbin/slapadd -q -f "$dir/slapd.conf" -l "$here/directory.ldif"
fi
/usr/sbin/slapd -f "$dir/slapd.conf" -h "$url"
for i in $(seq 50); do
  ldapsearch -x -H "$url" -b dc=css,dc=test -s base >/dev/null 2>&1 && exit 0
  sleep 0.2
done
echo "slapd did not start on $url" >&2
exit 1
